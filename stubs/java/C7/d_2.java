// Stand-in for Hilt's UnsafeCasts (obfuscated name): hands on to dagger.hilt.internal.UnsafeCasts.
package C7;

import dagger.hilt.internal.UnsafeCasts;

public final class d_2 {
    private d_2() {
    }

    public static <T> T a(Object object) {
        return UnsafeCasts.unsafeCast(object);
    }
}
