// Stand-in for the job queue's Params (obfuscated name): birbit's Params.
package e;

import com.birbit.android.jobqueue.Params;

public class o_2 extends Params {
    public o_2(int priority) {
        super(priority);
    }

    /** Adds a tag, by which jobs can be cancelled. */
    public o_2 a(String tag) {
        addTags(tag);
        return this;
    }
}
