// Stand-in for Hilt's ApplicationContextModule_ProvideContextFactory (obfuscated name).
package B7;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

public final class c {
    private c() {
    }

    /** The application context the module holds. */
    public static Context a(a_2 module) {
        return ApplicationContextModule_ProvideContextFactory.provideContext(module.module);
    }
}
