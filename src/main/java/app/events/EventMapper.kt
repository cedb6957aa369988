package app.events

import model.Event

/** Maps an event before it is serialized; null drops it. */
interface EventMapper {
    fun mapEvent(event: Event): Event?

    fun mapModel(model: Any?): Any?
}
