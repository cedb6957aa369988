// Stand-in for ICU's lenient number-rule scanner interface (obfuscated name).
package com.ibm.icu.text;

public interface J_2 {
    /** {start, length} of the first match of key in text from the given start, or {-1, 0}. */
    int[] a(String text, String key, int start);

    /** Whether every element of the text is ignorable. */
    boolean b(String text);

    /** Length of the text's prefix that matches key, 0 when none. */
    int c(String text, String key);
}
