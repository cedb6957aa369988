// Stand-in for Hilt's ViewModelComponentBuilder (obfuscated name): b is savedStateHandle, a is viewModelLifecycle.
package z7;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public interface d_2 extends ViewModelComponentBuilder {
    d_2 b(SavedStateHandle savedStateHandle);

    d_2 a(v7.c viewModelLifecycle);

    @Override
    default ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return b(handle);
    }

    @Override
    default ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return a(new v7.c(lifecycle));
    }
}
