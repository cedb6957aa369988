// Stands for kotlin-reflect's PlatformDependentDeclarationFilter (internal, obfuscated name): which platform members the built-ins keep.
package B8

interface c {
    fun isFunctionAvailable(functionName: String): Boolean

    /** Keeps every member. */
    class a_2 private constructor() : c {
        override fun isFunctionAvailable(functionName: String) = true

        companion object {
            @JvmField
            val a = a_2()
        }
    }
}
