// Stand-in for Firebase Performance's ConfigResolver (obfuscated name): the one instance; g() is getInstance().
package com.google.firebase.perf.config;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    public static a_2 g() {
        return instance;
    }
}
