/*
 * Takes its allStopped flag at creation and, when set, reports the time since the sessionStart
 * that SessionStartTask stored.
 */
package unnamed;

/**
 * A stop with every activity stopped ends the session and reports its length.
 */
public final class SessionStopTask implements Runnable {

    final AppTracker tracker;
    final boolean allStopped;

    public SessionStopTask(AppTracker tracker, boolean allStopped) {
        this.tracker = tracker;
        this.allStopped = allStopped;
    }

    @Override
    public final void run() {
        if (allStopped) {
            // Both tasks run in queue order on TrackerThread, so a queued start's timestamp is
            // written before a later stop reads it.
            tracker.report("session end length=" + (System.currentTimeMillis() - tracker.sessionStart) + "ms");
        }
    }

}
