// Stand-in for ICU's lenient number-rule scanner provider interface (obfuscated name).
package com.ibm.icu.text;

import com.ibm.icu.util.N_2;

public interface K_2 {
    J_2 a(N_2 locale, String extraRules);
}
