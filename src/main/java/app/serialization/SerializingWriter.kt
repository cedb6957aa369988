/*
 * Serializes tracked elements and hands the bytes to a PayloadWriter. It returns that write's
 * result, or false when serialization yields null.
 */
package app.serialization

import app.logging.InternalLogger
import core.PayloadWriter
import serializer.EventSerializer
import serialization.Serializer
import storage.ElementWriter
import tracking.TrackedElement

class SerializingWriter(
    private val serializer: Serializer,
    private val internalLogger: InternalLogger
) : ElementWriter<TrackedElement> {
    override fun writeElement(
        writer: PayloadWriter,
        element: TrackedElement
    ): Boolean {
        // Only the write is synchronized on this instance, so serialization can run concurrently.
        return EventSerializer.serialize(serializer, element, internalLogger)?.let {
            synchronized(this) {
                writer.write(it, null)
            }
        } ?: false
    }
}
