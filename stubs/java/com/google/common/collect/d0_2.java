// Stand-in for Guava's ImmutableSet (obfuscated name): unmodifiable sets from the JDK.
package com.google.common.collect;

import java.util.Set;

public final class d0_2 {
    private d0_2() {
    }

    public static <E> Set<E> J() {
        return Set.of();
    }
}
