// Stand-in for the job queue's Params under its readable name: birbit's Params with a priority.
package jobs;

import com.birbit.android.jobqueue.Params;

public class ErrorPolicy extends Params {
    public ErrorPolicy(int priority) {
        super(priority);
    }
}
