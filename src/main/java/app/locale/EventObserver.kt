package app.locale

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ApiResult<T>> {

    fun handleEvent(value: ApiResult<T>) {
        // The callback runs only when getContentIfNotHandled returns non-null.
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)

        }
    }

    override fun onChanged(value: ApiResult<T>) {
        handleEvent(value)
    }
}
