// Stand-in for Dagger's DoubleCheck (obfuscated name): hands on to dagger.internal.DoubleCheck.
package D7;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class a_2 {
    private a_2() {
    }

    /** A provider that asks delegate once, on the first get(), and then keeps that object. */
    public static <T> d_2<T> b(d_2<T> delegate) {
        Provider<T> once = DoubleCheck.provider(delegate);
        return once::get;
    }
}
