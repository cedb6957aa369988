/*
 * Maps events unchanged: mapModel casts its argument to Event and returns that same instance.
 */
package app.events

import model.Event

class PassThroughEventMapper : EventMapper {
    override fun mapEvent(event: Event): Event {
        return event
    }

    override fun mapModel(model: Any?): Any? {
        return mapEvent(model as Event)
    }
}
