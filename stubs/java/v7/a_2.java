// Stand-in for Hilt's ActivityRetainedLifecycle (obfuscated name): hands on to the lifecycle Hilt made.
package v7;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

public final class a_2 implements ActivityRetainedLifecycle {
    /** The lifecycle Hilt's retained-component manager clears (it expects its own class back). */
    public final ActivityRetainedLifecycle lifecycle;

    public a_2(ActivityRetainedLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void addOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        lifecycle.addOnClearedListener(listener);
    }

    @Override
    public void removeOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        lifecycle.removeOnClearedListener(listener);
    }
}
