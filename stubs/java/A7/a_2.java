// Stand-in for Hilt's DefaultViewModelFactories (obfuscated name); c is its InternalFactoryFactory.
package A7;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class a_2 {
    private a_2() {
    }

    /** Holds Hilt's factory-factory that makes an activity's or fragment's view-model factory. */
    public static final class c {
        public final DefaultViewModelFactories.InternalFactoryFactory factory;

        public c(DefaultViewModelFactories.InternalFactoryFactory factory) {
            this.factory = factory;
        }
    }
}
