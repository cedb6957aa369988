// Stand-in for the job queue's Job under its readable name: a birbit Job whose callbacks hand on to these methods.
package jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.RetryConstraint;

public abstract class TaskBase extends Job {
    protected TaskBase(ErrorPolicy policy) {
        super(policy);
    }

    /** Called once the task is queued. */
    public abstract void onStart();

    /** Called when the task is cancelled or gives up; the int is the CancelReason. */
    protected abstract void onError(int reason, Throwable throwable);

    /** Decides whether a run that threw is run again. */
    protected abstract ErrorResult handleError(Throwable throwable, int runCount, int maxRunCount);

    /** The task's work, on a consumer thread. */
    public abstract void execute() throws Throwable;

    @Override
    public void onAdded() {
        onStart();
    }

    @Override
    protected void onCancel(int reason, Throwable throwable) {
        onError(reason, throwable);
    }

    @Override
    public void onRun() throws Throwable {
        execute();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return handleError(throwable, runCount, maxRunCount);
    }
}
