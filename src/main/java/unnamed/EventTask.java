/*
 * Captures one event's three strings on the caller's thread and formats them as
 * category/action/label only when TrackerThread runs it, through the tracker's report.
 */
package unnamed;

/**
 * Reports one event.
 */
final class EventTask implements Runnable {

    final AppTracker tracker;
    final String category;
    final String action;
    final String label;

    EventTask(AppTracker tracker, String category, String action, String label) {
        this.tracker = tracker;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public final void run() {
        tracker.report("event " + category + "/" + action + "/" + label);
    }

}
