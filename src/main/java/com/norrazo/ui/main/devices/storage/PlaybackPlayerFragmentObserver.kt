/*
 * Adapts a one-argument function into a LiveData Observer that forwards each value to it and
 * exposes that function as its delegate.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PlaybackPlayerFragmentObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal to any adapter wrapping an equal function, so a fresh wrapper still matches one
        // already registered.
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
