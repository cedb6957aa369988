// Stand-in for the job queue's RetryConstraint under its readable name.
package jobs;

import com.birbit.android.jobqueue.RetryConstraint;

public class ErrorResult extends RetryConstraint {
    /** Run the task again (up to its retry limit). */
    public static final ErrorResult CONTINUE = new ErrorResult(true);

    public ErrorResult(boolean retry) {
        super(retry);
    }
}
