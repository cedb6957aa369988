// Stand-in for Hilt's ApplicationContextModule_ProvideApplicationFactory (obfuscated name).
package B7;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

public final class b_2 {
    private b_2() {
    }

    /** The application whose context the module holds. */
    public static Application a(a_2 module) {
        return ApplicationContextModule_ProvideApplicationFactory.provideApplication(module.module);
    }
}
