// Stand-in for Hilt's ActivityRetainedComponentBuilder (obfuscated name): a(holder) is savedStateHandleHolder(holder).
package z7;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.g_2;

public interface b_2 extends ActivityRetainedComponentBuilder {
    b_2 a(g_2 savedStateHandleHolder);

    @Override
    default ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return a(new g_2(holder));
    }
}
