// Stand-in for the job queue's RetryConstraint (obfuscated name): birbit's RetryConstraint.
package e;

import com.birbit.android.jobqueue.RetryConstraint;

public class q_2 extends RetryConstraint {
    /** Do not run again: the job is cancelled. */
    public static final q_2 f = new q_2(false);

    public q_2(boolean retry) {
        super(retry);
    }
}
