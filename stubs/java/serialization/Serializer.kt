// Stand-in for the analytics SDK's event serializer interface.
package serialization

interface Serializer {
    fun serialize(model: Any): String?
}
