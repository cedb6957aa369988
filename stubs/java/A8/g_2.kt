// Stands for kotlin-reflect's Annotations (internal, obfuscated name): the annotations on a declaration.
package A8

interface g_2 {
    fun isEmpty(): Boolean

    companion object Y0 {
        private val EMPTY = object : g_2 {
            override fun isEmpty() = true
        }

        /** No annotations. */
        fun b(): g_2 = EMPTY
    }
}
