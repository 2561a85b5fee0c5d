/*
 * Holds the current exercise state, which starts as SYNCHRONIZED, and a single listener. setState
 * stores the value first and then notifies the listener. setListener replaces any earlier listener
 * without notifying the new one.
 */
package com.zalribex.ismygym.utils.routines;

import com.zalribex.ismygymutils.ExerciseState;

public class TrainingSession {

    public interface Listener {
        void onStateChanged(ExerciseState state);
    }

    private ExerciseState state = ExerciseState.SYNCHRONIZED;
    private Listener listener;

    public ExerciseState getState() {
        return state;
    }

    public void setState(ExerciseState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
