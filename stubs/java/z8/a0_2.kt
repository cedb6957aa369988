// Stands for kotlin-reflect's SourceElement (internal, obfuscated name): where a declaration comes from.
package z8

interface a0_2 {
    companion object {
        /** No source: the declaration is synthesized. */
        @JvmField
        val a: a0_2 = object : a0_2 {}
    }
}
