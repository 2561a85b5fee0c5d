/*
 * Screen that joins the shared training session when it is created and makes itself the session's
 * only listener. Its title always shows the name of the session state.
 */
package com.zalribex.ismygym.activities;

import android.os.Bundle;

import com.zalribex.ismygym.utils.routines.RoutineManager;
import com.zalribex.ismygym.utils.routines.TrainingSession;
import com.zalribex.ismygymutils.ExerciseState;

public class RoutineExerciseDetailActivity extends ParentActivity implements TrainingSession.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainingSession session = RoutineManager.INSTANCE.startOrJoinSession();
        session.setListener(this);
        // Called once by hand because setListener does not report the current state; without this
        // call the title stays unset until the next setState.
        onStateChanged(session.getState());
    }

    @Override
    public void onStateChanged(ExerciseState state) {
        setTitle(state.name());
    }
}
