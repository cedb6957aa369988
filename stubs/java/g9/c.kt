// Stands for kotlin-reflect's DescriptorUtils (internal, obfuscated name).
package g9

object c {
    /** The built-ins of the class's module. */
    @JvmStatic
    fun j(descriptor: z8.e_2): w8.g_2 = descriptor.builtIns
}
