// Stand-in for ICU's Collator (obfuscated name): hands on to ICU4J.
package com.ibm.icu.text;

import com.ibm.icu.util.ULocale;

public abstract class e_2 {
    /** The locale's collator, with its rules. */
    public static e_2 c(ULocale locale) {
        return new O_2((RuleBasedCollator) Collator.getInstance(locale));
    }
}
