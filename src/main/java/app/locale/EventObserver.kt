/*
 * Wraps a callback as a LiveData observer and calls it only when getContentIfNotHandled returns
 * non-null content.
 */
package app.locale

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<OneTimeEvent<T>> {

    fun handleEvent(value: OneTimeEvent<T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)

        }
    }

    override fun onChanged(value: OneTimeEvent<T>) {
        handleEvent(value)
    }
}
