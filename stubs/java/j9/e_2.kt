// Stands for kotlin-reflect's GivenFunctionsMemberScope (internal, obfuscated name): a class's member scope whose functions a subclass gives.
package j9

import C8.G_2

abstract class e_2(storageManager: p9.n_2, private val containingClass: z8.e_2) {
    private val allFunctions = storageManager.a { i() }

    /** The functions the subclass declares for the class. */
    protected abstract fun i(): List<G_2>

    /** The class the scope belongs to. */
    protected fun l(): z8.e_2 = containingClass

    /** The scope's functions with the given name (computed once). */
    fun getContributedFunctions(name: Y8.f_2): List<G_2> = allFunctions().filter { it.name == name }
}
