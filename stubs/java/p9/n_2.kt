// Stands for kotlin-reflect's StorageManager (internal, obfuscated name): makes values computed once, on first use.
package p9

interface n_2 {
    /** A value computed by compute on the first read and kept. */
    fun <T> a(compute: () -> T): () -> T
}
