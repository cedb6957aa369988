// Stand-in for Dagger's LazyClassKeyMap (obfuscated name): hands on to dagger.internal.LazyClassKeyMap.
package D7;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    /** A map keyed by class whose keys are the given class names, resolved when looked up. */
    public static <V> Map<Class<?>, V> a(Map<String, V> byClassName) {
        return LazyClassKeyMap.of(byClassName);
    }
}
