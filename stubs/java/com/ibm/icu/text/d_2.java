// Stand-in for ICU's CollationElementIterator (obfuscated name): wraps ICU4J's.
package com.ibm.icu.text;

public class d_2 {
    private final CollationElementIterator iterator;

    d_2(CollationElementIterator iterator) {
        this.iterator = iterator;
    }

    /** The next collation element, -1 at the end. */
    public int i() {
        return iterator.next();
    }

    /** The offset in the text of the next element. */
    public int g() {
        return iterator.getOffset();
    }

    /** The primary order of an element. */
    public static int k(int element) {
        return CollationElementIterator.primaryOrder(element);
    }
}
