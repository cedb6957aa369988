// Stand-in for ICU's RuleBasedCollator (obfuscated name): wraps ICU4J's.
package com.ibm.icu.text;

public class O_2 extends e_2 {
    private final RuleBasedCollator collator;

    O_2(RuleBasedCollator collator) {
        this.collator = collator;
    }

    public O_2(String rules) throws Exception {
        this(new RuleBasedCollator(rules));
    }

    /** The collation rules. */
    public String v() {
        return collator.getRules();
    }

    /** Sets the decomposition mode. */
    public void i(int mode) {
        collator.setDecomposition(mode);
    }

    /** An iterator over the collation elements of the text. */
    public d_2 r(String text) {
        return new d_2(collator.getCollationElementIterator(text));
    }
}
