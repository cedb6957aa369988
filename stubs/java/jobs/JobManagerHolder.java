// Stand-in: keeps the application's one JobManager.
package jobs;

import android.content.Context;

import jobqueue.JobManager;

public final class JobManagerHolder {
    private static JobManagerHolder holder;

    private final Context app;
    public final JobManager jobManager;

    private JobManagerHolder(Context app) {
        this.app = app;
        this.jobManager = new JobManager(app);
    }

    /** The holder of the application that context belongs to, made on first use. */
    public static synchronized JobManagerHolder from(Context context) {
        Context app = context.getApplicationContext();
        if (holder == null || holder.app != app) {
            holder = new JobManagerHolder(app);
        }
        return holder;
    }
}
