/*
 * Each new subclass instance registers itself in one static list; runAllAndClear executes them all
 * in creation order, then empties it.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

public abstract class DeferredAction {

    private static List instances = new ArrayList<DeferredAction>();

    public DeferredAction() {
        instances.add(this);
    }

    public abstract void execute();

    public static void runAllAndClear() {
        // Size is re-read on each pass, so actions created during execute also run before the
        // clear.
        for (int i = 0; i < instances.size(); i += 1) {
            ((DeferredAction)instances.get(i)).execute();
        }
        instances.clear();
    }
}
