// Stands for androidx.lifecycle.ViewModelProviders (lifecycle-extensions, no longer served): hands on to ViewModelProvider.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ViewModelProviders {
    private ViewModelProviders() {
    }

    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(fragment, factory);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(activity, factory);
    }
}
