// Stand-in for Hilt's FragmentComponentBuilder (obfuscated name): a(fragment) is fragment(fragment).
package z7;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public interface c extends FragmentComponentBuilder {
    c a(Fragment fragment);

    @Override
    default FragmentComponentBuilder fragment(Fragment fragment) {
        return a(fragment);
    }
}
