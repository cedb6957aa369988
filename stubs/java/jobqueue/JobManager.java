// Stand-in for the job queue's JobManager: birbit's JobManager, in memory only (no persistent queue, no scheduler).
package jobqueue;

import android.content.Context;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.DefaultQueueFactory;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobQueue;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;

public class JobManager {
    private final com.birbit.android.jobqueue.JobManager manager;

    public JobManager(Context context) {
        manager = new com.birbit.android.jobqueue.JobManager(new Configuration.Builder(context)
                .queueFactory(new DefaultQueueFactory() {
                    @Override
                    public JobQueue createPersistentQueue(Configuration configuration, long sessionId) {
                        return createNonPersistent(configuration, sessionId);
                    }
                })
                .build());
    }

    /** Queues the job without blocking; it runs on a consumer thread. */
    public void addJob(Job job) {
        manager.addJobInBackground(job);
    }

    /** Cancels, without blocking, the queued and running jobs whose tags match; callback may be null. */
    public void cancelJobs(CancelResult.AsyncCancelCallback callback, TagMatch match, String... tags) {
        manager.cancelJobsInBackground(callback, TagConstraint.valueOf(match.name()), tags);
    }
}
