// Stands for kotlin-reflect's DescriptorVisibilities (internal, obfuscated name): the visibilities a member can have.
package z8

class t_2 private constructor(val name: String) {
    override fun toString(): String = name

    companion object {
        /** protected */
        @JvmField
        val c_3 = t_2("protected")
    }
}
