// Stands for kotlin-reflect's KotlinBuiltIns (internal, obfuscated name): the built-in types, such as Any.
package w8

abstract class g_2(protected val storageManager: p9.f_2) {
    /** Whether these are the fallback built-ins, made when none were loaded. */
    var isFallback = false
        private set

    private val anyType = storageManager.a { "kotlin.Any" }

    /** Makes the built-ins' module; fallback ones stand in when the real ones are missing. */
    protected fun f(isFallback: Boolean) {
        this.isFallback = isFallback
    }

    /** Which platform members the built-ins keep. */
    protected abstract fun M(): B8.c

    /** The type Any. */
    fun i(): Any = anyType()
}
