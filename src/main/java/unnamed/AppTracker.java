/*
 * Keeps the tracker state in one eagerly created singleton. Session and event work is wrapped in
 * Runnables such as EventTask, SessionStartTask and SessionStopTask; enqueue adds them to
 * taskQueue, and TrackerThread takes and runs them one at a time, so reports keep the order they
 * were queued in. Every report goes through report, which appends the install month and the
 * new-install flag to the line.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The process-wide usage tracker. Its tasks run in order on the TrackerThread.
 *
 * Stand-in: the analytics server is not rebuilt here. Sessions and events are reported to the
 * log under the tag EZTracker instead.
 */
public final class AppTracker {

    static final String TAG = "EZTracker";

    private static final AppTracker instance = new AppTracker();

    public Context context;
    public boolean newInstall;
    public String installMonth;
    /** Nothing in the app sets a key, so the tracker stays disabled. */
    public String appKey;
    public boolean enabled;
    public Thread workerThread;
    public int activityCount;
    /** True until an activity starts, so the first start begins a session. */
    public boolean allStopped = true;
    public boolean started;
    public final Object queueLock = new Object();
    public final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
    long sessionStart;

    public static AppTracker getInstance() {
        return instance;
    }

    /**
     * Tasks are queued only while the tracker is enabled.
     */
    public void enqueue(Runnable task) {
        // While disabled the task is dropped rather than held, so anything tracked before enabling
        // is lost.
        if (enabled) {
            synchronized (queueLock) {
                taskQueue.add(task);
            }
        }
    }

    public void trackEvent(String category, String action, String label) {
        enqueue(new EventTask(this, category, action, label));
    }

    void report(String message) {
        Log.i(TAG, message + " install=" + installMonth + (newInstall ? " new" : ""));
    }

}
