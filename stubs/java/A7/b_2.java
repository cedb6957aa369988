// Stand-in for Hilt's DefaultViewModelFactories_InternalFactoryFactory_Factory (obfuscated name).
package A7;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    /** keys holds the Hilt view models' classes; the builder makes a component per view model. */
    public static a_2.c a(Map<Class<?>, Boolean> keys, z7.d_2 viewModelComponentBuilder) {
        return new a_2.c(DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, viewModelComponentBuilder));
    }
}
