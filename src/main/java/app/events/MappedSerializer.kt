/*
 * Serializes a model in two steps: the EventMapper's mapModel converts it, then the wrapped
 * Serializer turns the result into a string, and a null mapping returns null.
 */
package app.events

import org.json.JSONException
import serialization.Serializer

class MappedSerializer(eventMapper: EventMapper, serializer: Serializer) : Serializer {
    /**
     * Despite its name, this field holds the EventMapper, and the field named eventMapper holds
     * the Serializer.
     */
    private val serializer: EventMapper = eventMapper
    private val eventMapper: Serializer = serializer

    @Throws(JSONException::class)
    override fun serialize(model: Any): String? {
        val mappedEvent = serializer.mapModel(model)
        if (mappedEvent == null) return null
        return eventMapper.serialize(mappedEvent)
    }
}
