// Stand-in for the analytics SDK's safe serialization helper.
package serializer

import app.logging.InternalLogger
import serialization.Serializer

object EventSerializer {
    /** The model's serialized bytes, or null (logged) when it can't be serialized. */
    @JvmStatic
    fun serialize(serializer: Serializer, model: Any, logger: InternalLogger): ByteArray? {
        return try {
            serializer.serialize(model)?.toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
            logger.log("Error serializing ${model.javaClass.simpleName}", e)
            null
        }
    }
}
