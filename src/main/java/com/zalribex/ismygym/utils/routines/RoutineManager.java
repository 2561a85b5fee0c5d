/*
 * Process-wide holder of at most one training session. The session is created on the first join
 * and then shared by every caller. syncStateToWatch sends the center, and then the state name if a
 * session exists, through the application's messenger.
 */
package com.zalribex.ismygym.utils.routines;

import com.zalribex.ismygym.application.MainApplication;
import com.zalribex.ismygymutils.messenger.CompanionMessenger;

public class RoutineManager {

    public static final RoutineManager INSTANCE = new RoutineManager();

    private TrainingSession session;

    public TrainingSession getSession() {
        return session;
    }

    public TrainingSession startOrJoinSession() {
        if (session == null) {
            session = new TrainingSession();
        }
        return session;
    }

    public void syncStateToWatch(String center) {
        CompanionMessenger messenger = MainApplication.getMessenger();
        messenger.sendMessage("/center", center);
        // Without a session only the center message goes out.
        if (session != null) {
            messenger.sendMessage("/state", session.getState().name());
        }
    }
}
