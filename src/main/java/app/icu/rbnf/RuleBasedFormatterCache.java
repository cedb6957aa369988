package app.icu.rbnf;

import com.ibm.icu.impl.v_2;
import com.ibm.icu.text.J_2;
import com.ibm.icu.text.K_2;
import com.ibm.icu.text.O_2;
import com.ibm.icu.text.d_2;
import com.ibm.icu.text.e_2;
import com.ibm.icu.util.N_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one searcher per locale and extra-rules pair. The cache never removes entries.
 */
public class RuleBasedFormatterCache implements K_2 {
    public static final int NONE = 0;
    private static final boolean DEBUG = v_2.a("rbnf");
    private Map cache = new HashMap();

    @Override // com.ibm.icu.text.K_2
    public J_2 a(N_2 locale, String extraRules) {
        String localeName = locale.toString();
        // A null extraRules is appended as the text "null", so a locale with no extra rules gets a
        // key such as "en_US/null".
        String key = new StringBuilder(String.valueOf(localeName)).append("/").append(extraRules).toString();
        // Lookup and insert take the lock separately. Two threads that miss together both build a
        // searcher, and the last put wins.
        synchronized (this.cache) {
            J_2 cached = (J_2) this.cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        // The searcher is built outside the lock, so a slow build does not block lookups for other
        // keys.
        J_2 searcher = createSearcher(locale, extraRules);
        if (searcher instanceof RuleSearcher && ((RuleSearcher) searcher).formatter == null) {
            return searcher;
        }
        synchronized (this.cache) {
            this.cache.put(key, searcher);
        }
        return searcher;
    }

    /**
     * Builds the O_2 for the locale and appends any extra rules. Any exception during the build
     * becomes a searcher holding a null formatter.
     */
    protected J_2 createSearcher(N_2 locale, String extraRules) {
        O_2 formatter;
        try {
            O_2 created = (O_2) e_2.c(locale.d0());
            if (extraRules != null) {
                // The extra rules are appended after the text from created.v(), and a new O_2 is
                // built from the combined string.
                created = new O_2(new StringBuilder(String.valueOf(created.v())).append(extraRules).toString());
            }
            created.i(NONE | 17);
            formatter = created;
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
                System.out.println("++++");
            }
            // The failed result is still wrapped and returned, but the caller does not cache it,
            // so later calls for the same key retry.
            formatter = null;
        }
        return new RuleSearcher(formatter);
    }

    private static class RuleSearcher implements J_2 {
        private final O_2 formatter;

        private RuleSearcher(O_2 formatter) {
            this.formatter = formatter;
        }

        /**
         * Tries each start position from i onward and returns {start, length} for the first one
         * where c() matches. If c() returns 3 at i = 2, the result is {2, 3}. With no match, or
         * with i already at or past the end, it stays {-1, 0}.
         */
        @Override // com.ibm.icu.text.J_2
        public int[] a(String str, String str2, int i) {
            int[] rules = {-1, 0};
            int matchLength = 0;
            while (i < str.length() && matchLength == 0) {
                matchLength = c(str.substring(i), str2);
                if (matchLength != 0) {
                    rules[0] = i;
                    rules[1] = matchLength;
                    return rules;
                }
                i++;
            }
            return rules;
        }

        /**
         * Returns true when every element of str has d_2.k of 0. An empty string yields -1 at once
         * and so returns true.
         */
        @Override // com.ibm.icu.text.J_2
        public boolean b(String str) {
            d_2 iterator = this.formatter.r(str);
            int element = iterator.i();
            while (element != -1 && d_2.k(element) == 0) {
                element = iterator.i();
            }
            return element == -1;
        }

        // Matches str2's elements against the start of str, skipping ignorable ones; 0 means no match.
        @Override // com.ibm.icu.text.J_2
        public int c(String str, String str2) {
            // Both iterators report -1 once they run out of elements.
            d_2 textIterator = this.formatter.r(str);
            d_2 keyIterator = this.formatter.r(str2);
            int textElement = textIterator.i();
            int keyElement = keyIterator.i();
            // Elements with d_2.k of 0 are skipped on both sides before each comparison. Any other
            // element must have an equal d_2.k value, or the method returns 0.
            while (keyElement != -1) {
                while (d_2.k(textElement) == 0 && textElement != -1) {
                    textElement = textIterator.i();
                }
                while (d_2.k(keyElement) == 0 && keyElement != -1) {
                    keyElement = keyIterator.i();
                }
                if (keyElement != -1) {
                    // The text ran out while key elements remain, so there is no match.
                    if (textElement == -1) {
                        return 0;
                    }
                    if (d_2.k(textElement) != d_2.k(keyElement)) {
                        return 0;
                    }
                    textElement = textIterator.i();
                    keyElement = keyIterator.i();
                } else {
                    // The offset is reduced by one unless the text is already exhausted.
                    int offset = textIterator.g();
                    return textElement != -1 ? offset - 1 : offset;
                }
            }
            int offset = textIterator.g();
            return textElement != -1 ? offset - 1 : offset;
        }
    }
}
