// Stands for kotlin-reflect's ClassDescriptor (internal, obfuscated name): a class as the reflection model sees it.
package z8

interface e_2 {
    /** The class's this-receiver, the dispatch receiver of its member functions. */
    fun J0(): Any

    /** The built-in types of the module the class belongs to. */
    val builtIns: w8.g_2
}
