package app.locale

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * a LiveData implementation where by the last value set is only sent once to a registered observer
 * use setValue to pass single event object into this class
 */
class SingleLiveEvent : MutableLiveData<Any?>() {
    /**
     * Shared by all wrapped observers. It is raised by every setValue and consumed by the first
     * delivery, so re-observing, for example after a configuration change, doesn't replay the last
     * value.
     */
    private val pending: AtomicBoolean = AtomicBoolean(false)

    // use this to clear out the data value.
    @MainThread
    fun clear() {
        // This goes through setValue, so the observer receives null as an event.
        value = null
    }

    @MainThread
    fun setEvent(event: Any?) {
        value = event
    }

    /**
     * only calls onChanged when a value is pending, then clears the pending flag to prevent repeated events
     *
     * @param owner lifecycle owner
     * @param observer event handler for onChanged data event
     * @throws IllegalStateException if an observer is already registered
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        // Only active observers are counted, so an observer registered to an inactive owner
        // doesn't trigger this check.
        check(!hasActiveObservers()) {
            "com.garlevio.android.voicestorm.utils.SingleLiveEvent: Multiple observers registered."
        }

        // The wrapper, not the given observer, is registered with LiveData, so passing the given
        // observer to removeObserver won't remove it.
        super.observe(
            owner,
            { data ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(data)
                }
            })
    }

    /**
     * marks the value as pending before setting it
     * @param value the event to deliver to the registered observer
     */
    @MainThread
    override fun setValue(value: Any?) {
        // Must come before super.setValue, which dispatches synchronously to active observers that
        // read the flag.
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    override fun observeForever(observer: Observer<in Any?>) {
        check(!hasActiveObservers()) {
            "com.garlevio.android.voicestorm.utils.SingleLiveEvent: Multiple observers registered."
        }

        super.observeForever(
            { data ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(data)
                }
            }
        )


    }
}
