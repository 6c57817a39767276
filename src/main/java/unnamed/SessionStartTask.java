/*
 * Captures whether every activity had stopped at the moment of the start, so TrackerThread acts on
 * that state rather than on the state at run time.
 */
package unnamed;

import android.content.Context;

/**
 * A start after every activity had stopped begins a new session; any other start continues it.
 */
public final class SessionStartTask implements Runnable {

    final AppTracker tracker;
    final boolean wasStopped;
    final Context context;

    public SessionStartTask(AppTracker tracker, boolean wasStopped, Context context) {
        this.tracker = tracker;
        this.wasStopped = wasStopped;
        this.context = context;
    }

    @Override
    public final void run() {
        if (wasStopped) {
            // SessionStopTask later subtracts this from the current time to report the session
            // length.
            tracker.sessionStart = System.currentTimeMillis();
            tracker.report("session start " + context.getPackageName());
        }
    }

}
