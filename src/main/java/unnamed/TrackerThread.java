/*
 * Blocks on taskQueue.take, so it sleeps while the queue is empty; as a daemon it never keeps the
 * process alive, and an interrupt ends the loop and the thread.
 */
package unnamed;

/**
 * Takes the tracker's tasks in order and runs each, for as long as the process lives.
 */
public final class TrackerThread extends Thread {

    final AppTracker tracker;

    public TrackerThread(AppTracker tracker) {
        super("EZTracker");
        this.tracker = tracker;
        setDaemon(true);
    }

    @Override
    public final void run() {
        try {
            while (true) {
                ((Runnable) tracker.taskQueue.take()).run();
            }
        } catch (InterruptedException e) {
        }
    }

}
