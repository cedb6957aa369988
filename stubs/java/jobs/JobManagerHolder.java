// Stand-in: keeps the application's one JobManager, birbit's, in memory only (no persistent queue, no scheduler).
package jobs;

import android.content.Context;

import com.birbit.android.jobqueue.DefaultQueueFactory;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.JobQueue;
import com.birbit.android.jobqueue.config.Configuration;

public final class JobManagerHolder {
    private static JobManagerHolder holder;

    private final Context app;
    public final JobManager jobManager;

    private JobManagerHolder(Context app) {
        this.app = app;
        this.jobManager = new JobManager(new Configuration.Builder(app)
                .queueFactory(new DefaultQueueFactory() {
                    @Override
                    public JobQueue createPersistentQueue(Configuration configuration, long sessionId) {
                        return createNonPersistent(configuration, sessionId);
                    }
                })
                .build());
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
