// Stands for kotlin-reflect's CallableMemberDescriptor (internal, obfuscated name): only its Kind.
package z8

interface b_2 {
    /** How a member came to be: here only declared in the class itself. */
    enum class a_2 { DECLARATION }
}
