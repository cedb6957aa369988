/*
 * Adapts a Kotlin function into a lifecycle Observer whose equals and hashCode depend only on the
 * wrapped function, so two wrappers around the same function count as the same observer.
 */
package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

    internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
            && functionDelegate == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = function
}
