// Stand-in for Hilt's UnsafeCasts under the name the settings fragment's base uses: hands on to dagger.hilt.internal.UnsafeCasts.
package hilt;

import dagger.hilt.internal.UnsafeCasts;

public final class ComponentInjector {
    private ComponentInjector() {
    }

    public static <T> T unsafeCast(Object object) {
        return UnsafeCasts.unsafeCast(object);
    }
}
