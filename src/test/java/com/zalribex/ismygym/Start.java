/*
 * Runs the detail screen through its full Robolectric lifecycle and prints its title, which is the
 * session state name that the activity sets.
 */
package com.zalribex.ismygym;

import com.zalribex.ismygym.activities.RoutineExerciseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Prints the title of the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println(Robolectric.buildActivity(RoutineExerciseDetailActivity.class).setup().get().getTitle());
    }
}
