/*
 * Tests the lenient scanner handed out by the per-locale formatter cache, and the order in which
 * prioritized entries compare.
 */
package app.icu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.icu.rbnf.RuleBasedFormatterCache;
import app.icu.rules.Key;
import app.icu.rules.LenientRuleFormatter;
import app.icu.rules.Prioritized;
import com.ibm.icu.text.RbnfLenientScanner;
import com.ibm.icu.util.ULocale;
import org.junit.Test;

public class RuleFormatterTest {
    @Test
    public void searcherMatchesIgnoringCaseAndIsCachedPerKey() {
        RuleBasedFormatterCache cache = new RuleBasedFormatterCache();
        RbnfLenientScanner searcher = cache.get(new ULocale("en_US"), null);
        // The same locale with null gives back the very same scanner, not a new one.
        assertSame(searcher, cache.get(new ULocale("en_US"), null));
        assertEquals(5, searcher.prefixLength("Hello world", "hello"));
        // Only a full prefix counts: Help matches three letters of hello yet gives 0.
        assertEquals(0, searcher.prefixLength("Help", "hello"));
        // findText gives start and length, so HELLO at index 4 spans 5; a miss gives -1 and 0.
        assertArrayEquals(new int[] {4, 5}, searcher.findText("say HELLO there", "hello", 0));
        assertArrayEquals(new int[] {-1, 0}, searcher.findText("say goodbye", "hello", 0));
        assertTrue(searcher.allIgnorable(""));
        assertFalse(searcher.allIgnorable("x"));
    }

    /**
     * A key ordered by its name alone; compareTo casts the other key to NamedKey.
     */
    private static class NamedKey implements Key {
        final String name;

        NamedKey(String name) {
            this.name = name;
        }

        @Override
        public int compareTo(Key other) {
            return name.compareTo(((NamedKey) other).name);
        }
    }

    /**
     * Fallback entries come as LenientRuleFormatter subclasses; the others override isFallback to
     * false.
     */
    private static Prioritized entry(String name, boolean fallback) {
        if (fallback) {
            return new LenientRuleFormatter() {
                @Override
                public Key getKey() {
                    return new NamedKey(name);
                }
            };
        }
        return new Prioritized() {
            @Override
            public Key getKey() {
                return new NamedKey(name);
            }

            @Override
            public boolean isFallback() {
                return false;
            }
        };
    }

    @Test
    public void nonFallbackSortsAfterFallbackOnEqualKeys() {
        // Equal keys put the fallback first, so the other compares as 1; different keys decide
        // first, as a before b.
        assertEquals(1, entry("a", false).compareTo(entry("a", true)));
        assertEquals(-1, entry("a", true).compareTo(entry("a", false)));
        assertTrue(entry("a", false).compareTo(entry("b", true)) < 0);
    }
}
