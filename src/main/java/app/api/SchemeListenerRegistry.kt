/*
 * Maps each scheme to one HostListener held through a WeakReference, so the registry does not keep
 * listeners alive, and get returns null once a listener is collected. register replaces whatever
 * listener the scheme had, and unregister removes an entry only if the given listener is the
 * current one.
 */
package app.api

import java.lang.ref.WeakReference

@Suppress("TooManyFunctions")
open class SchemeListenerRegistry {
    // This value does NOT get persisted across process lifecycles.
    private val listeners = hashMapOf<String, WeakReference<HostListener>>()

    @Suppress("MemberVisibilityCanBePrivate")
    fun get(forScheme: String): HostListener? = this.listeners[forScheme]?.get()

    @Suppress("MemberVisibilityCanBePrivate")
    fun isRegistered(
        forScheme: String,
        listener: HostListener,
    ): Boolean = this.listeners[forScheme]?.get() == listener

    @Suppress("MemberVisibilityCanBePrivate")
    fun register(
        forScheme: String,
        listener: HostListener,
    ) {
        // Avoids re-wrapping a listener that is already stored and equal.
        if (!this.isRegistered(forScheme, listener)) {
            this.listeners[forScheme] = WeakReference(listener)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun unregister(
        forScheme: String,
        listener: HostListener,
    ): Boolean {
        // A different or collected listener under this scheme is left in place and gives false.
        return if (this.isRegistered(forScheme, listener)) {
            this.listeners.remove(forScheme)?.get() == listener
        } else {
            false
        }
    }
}
