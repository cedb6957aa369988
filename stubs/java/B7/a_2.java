// Stand-in for Hilt's ApplicationContextModule (obfuscated name): holds Hilt's module for the application's context.
package B7;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public final class a_2 {
    final ApplicationContextModule module;

    public a_2(Context applicationContext) {
        this.module = new ApplicationContextModule(applicationContext);
    }
}
