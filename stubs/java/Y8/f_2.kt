// Stands for kotlin-reflect's Name (internal, obfuscated name): an identifier.
package Y8

data class f_2 private constructor(val identifier: String) {
    override fun toString(): String = identifier

    companion object {
        @JvmStatic
        fun f(identifier: String) = f_2(identifier)
    }
}
