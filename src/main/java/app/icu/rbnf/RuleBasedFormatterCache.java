package app.icu.rbnf;

import com.ibm.icu.impl.ICUDebug;
import com.ibm.icu.text.CollationElementIterator;
import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RbnfLenientScanner;
import com.ibm.icu.text.RbnfLenientScannerProvider;
import com.ibm.icu.text.RuleBasedCollator;
import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one searcher per locale and extra-rules pair. The cache never removes entries.
 */
public class RuleBasedFormatterCache implements RbnfLenientScannerProvider {
    public static final int NONE = 0;
    private static final boolean DEBUG = ICUDebug.enabled("rbnf");
    private Map cache = new HashMap();

    @Override // com.ibm.icu.text.RbnfLenientScannerProvider
    public RbnfLenientScanner get(ULocale locale, String extraRules) {
        String localeName = locale.toString();
        // A null extraRules is appended as the text "null", so a locale with no extra rules gets a
        // key such as "en_US/null".
        String key = new StringBuilder(String.valueOf(localeName)).append("/").append(extraRules).toString();
        // Lookup and insert take the lock separately. Two threads that miss together both build a
        // searcher, and the last put wins.
        synchronized (this.cache) {
            RbnfLenientScanner cached = (RbnfLenientScanner) this.cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        // The searcher is built outside the lock, so a slow build does not block lookups for other
        // keys.
        RbnfLenientScanner searcher = createSearcher(locale, extraRules);
        if (searcher instanceof RuleSearcher && ((RuleSearcher) searcher).formatter == null) {
            return searcher;
        }
        synchronized (this.cache) {
            this.cache.put(key, searcher);
        }
        return searcher;
    }

    /**
     * Builds the RuleBasedCollator for the locale and appends any extra rules. Any exception during the build
     * becomes a searcher holding a null formatter.
     */
    protected RbnfLenientScanner createSearcher(ULocale locale, String extraRules) {
        RuleBasedCollator formatter;
        try {
            RuleBasedCollator created = (RuleBasedCollator) Collator.getInstance(locale.toLocale());
            if (extraRules != null) {
                // The extra rules are appended after the text from created.getRules(), and a new RuleBasedCollator is
                // built from the combined string.
                created = new RuleBasedCollator(new StringBuilder(String.valueOf(created.getRules())).append(extraRules).toString());
            }
            created.setDecomposition(NONE | Collator.CANONICAL_DECOMPOSITION);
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

    private static class RuleSearcher implements RbnfLenientScanner {
        private final RuleBasedCollator formatter;

        private RuleSearcher(RuleBasedCollator formatter) {
            this.formatter = formatter;
        }

        /**
         * Tries each start position from startingAt onward and returns {start, length} for the first one
         * where prefixLength() matches. If prefixLength() returns 3 at startingAt = 2, the result is {2, 3}. With no match, or
         * with startingAt already at or past the end, it stays {-1, 0}.
         */
        @Override // com.ibm.icu.text.RbnfLenientScanner
        public int[] findText(String text, String key, int startingAt) {
            int[] rules = {-1, 0};
            int matchLength = 0;
            while (startingAt < text.length() && matchLength == 0) {
                matchLength = prefixLength(text.substring(startingAt), key);
                if (matchLength != 0) {
                    rules[0] = startingAt;
                    rules[1] = matchLength;
                    return rules;
                }
                startingAt++;
            }
            return rules;
        }

        /**
         * Returns true when every element of text has a primaryOrder of 0. An empty string yields NULLORDER at once
         * and so returns true.
         */
        @Override // com.ibm.icu.text.RbnfLenientScanner
        public boolean allIgnorable(String text) {
            CollationElementIterator iterator = this.formatter.getCollationElementIterator(text);
            int element = iterator.next();
            while (element != CollationElementIterator.NULLORDER && CollationElementIterator.primaryOrder(element) == 0) {
                element = iterator.next();
            }
            return element == CollationElementIterator.NULLORDER;
        }

        // Matches prefix's elements against the start of text, skipping ignorable ones; 0 means no match.
        @Override // com.ibm.icu.text.RbnfLenientScanner
        public int prefixLength(String text, String prefix) {
            // Both iterators report NULLORDER once they run out of elements.
            CollationElementIterator textIterator = this.formatter.getCollationElementIterator(text);
            CollationElementIterator keyIterator = this.formatter.getCollationElementIterator(prefix);
            int textElement = textIterator.next();
            int keyElement = keyIterator.next();
            // Elements with a primaryOrder of 0 are skipped on both sides before each comparison. Any other
            // element must have an equal primaryOrder value, or the method returns 0.
            while (keyElement != CollationElementIterator.NULLORDER) {
                while (CollationElementIterator.primaryOrder(textElement) == 0 && textElement != CollationElementIterator.NULLORDER) {
                    textElement = textIterator.next();
                }
                while (CollationElementIterator.primaryOrder(keyElement) == 0 && keyElement != CollationElementIterator.NULLORDER) {
                    keyElement = keyIterator.next();
                }
                if (keyElement != CollationElementIterator.NULLORDER) {
                    // The text ran out while key elements remain, so there is no match.
                    if (textElement == CollationElementIterator.NULLORDER) {
                        return 0;
                    }
                    if (CollationElementIterator.primaryOrder(textElement) != CollationElementIterator.primaryOrder(keyElement)) {
                        return 0;
                    }
                    textElement = textIterator.next();
                    keyElement = keyIterator.next();
                } else {
                    // The offset is reduced by one unless the text is already exhausted.
                    int offset = textIterator.getOffset();
                    return textElement != CollationElementIterator.NULLORDER ? offset - 1 : offset;
                }
            }
            int offset = textIterator.getOffset();
            return textElement != CollationElementIterator.NULLORDER ? offset - 1 : offset;
        }
    }
}
