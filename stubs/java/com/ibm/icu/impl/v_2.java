// Stand-in for ICU's debug switch (obfuscated name): hands on to ICU4J's ICUDebug.
package com.ibm.icu.impl;

public final class v_2 {
    private v_2() {
    }

    /** Whether ICU debugging is switched on for this name. */
    public static boolean a(String name) {
        return ICUDebug.enabled(name);
    }
}
