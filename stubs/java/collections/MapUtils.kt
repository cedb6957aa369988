// Stands for Kotlin's kotlin.collections.emptyMap (served library, kotlin-stdlib) under the name the app calls.
package collections

object MapUtils {
    @JvmStatic
    fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()
}
