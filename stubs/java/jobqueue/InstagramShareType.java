// Stand-in for the job queue's Params under another (mangled) name: birbit's Params with a priority.
package jobqueue;

public class InstagramShareType extends e.o_2 {
    public InstagramShareType(int priority) {
        super(priority);
    }
}
