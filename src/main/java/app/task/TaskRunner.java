package app.task;

import android.app.Activity;

/**
 * Runs a piece of work on the main thread of the given activity.
 */
public class TaskRunner {

    private final Activity activity;

    private TaskRunner(Activity activity) {
        this.activity = activity;
    }

    public static TaskRunner of(Activity activity) {
        return new TaskRunner(activity);
    }

    public void execute(Runnable task) {
        activity.runOnUiThread(task);
    }
}
