// Stand-in for Hilt's ViewModelLifecycle (obfuscated name): hands on to the view model's lifecycle Hilt made.
package v7;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

public final class c implements ViewModelLifecycle {
    private final ViewModelLifecycle lifecycle;

    public c(ViewModelLifecycle lifecycle) {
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
