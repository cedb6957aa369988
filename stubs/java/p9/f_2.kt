// Stands for kotlin-reflect's LockBasedStorageManager (internal, obfuscated name): values computed once under one lock.
package p9

open class f_2(private val debugText: String) : n_2 {
    private val lock = Any()

    override fun <T> a(compute: () -> T): () -> T {
        val value = lazy(lock, compute)
        return { value.value }
    }

    override fun toString(): String = "f_2@$debugText"
}
