// Stand-in for ICU's locale type (obfuscated name): wraps ICU4J's ULocale.
package com.ibm.icu.util;

public final class N_2 {
    private final ULocale locale;

    public N_2(String name) {
        this.locale = new ULocale(name);
    }

    /** The ICU4J locale. */
    public ULocale d0() {
        return locale;
    }

    @Override
    public String toString() {
        return locale.toString();
    }
}
