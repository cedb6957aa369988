// Stand-in for Guava's ImmutableMap (obfuscated name): unmodifiable maps from the JDK.
package com.google.common.collect;

import java.util.Map;

public final class S_2 {
    private S_2() {
    }

    public static <K, V> Map<K, V> s() {
        return Map.of();
    }

    public static <K, V> Map<K, V> u(K k1, V v1, K k2, V v2) {
        return Map.of(k1, v1, k2, v2);
    }
}
