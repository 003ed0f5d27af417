/*
 * Wraps the given Intent in a new JobWorkItem on each call and returns that item.
 */
package wkim.jobs;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobItemFactory {
    public static JobWorkItem createWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }
}
