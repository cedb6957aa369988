// Stand-in for the job queue's Job (obfuscated name): a birbit Job whose callbacks hand on to the abstract methods.
package e;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.RetryConstraint;

public abstract class i_2 extends Job {
    protected i_2(o_2 params) {
        super(params);
    }

    /** Retry limit. */
    protected int h() {
        return DEFAULT_RETRY_LIMIT;
    }

    /** Whether the job was cancelled. */
    public final boolean l() {
        return isCancelled();
    }

    /** Called once the job is queued. */
    public abstract void n();

    /** Called when the job is cancelled or gives up; the int is the CancelReason. */
    protected abstract void o(int reason, Throwable throwable);

    /** The job's work, on a consumer thread. */
    public abstract void p() throws Throwable;

    /** Decides whether a run that threw is run again. */
    protected abstract q_2 v(Throwable throwable, int runCount, int maxRunCount);

    @Override
    protected int getRetryLimit() {
        return h();
    }

    @Override
    public void onAdded() {
        n();
    }

    @Override
    protected void onCancel(int reason, Throwable throwable) {
        o(reason, throwable);
    }

    @Override
    public void onRun() throws Throwable {
        p();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return v(throwable, runCount, maxRunCount);
    }
}
