/*
 * Wraps a lambda as a LiveData observer whose equality and hash come from the wrapped function.
 * Two wrappers around the same lambda therefore compare equal. Any Observer that is also a
 * FunctionAdapter can match.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PlaybackViewModelSamObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun equals(other: Any?): Boolean {
        return when {
            other !is Observer<*> -> false
            other !is FunctionAdapter -> false
            else -> functionDelegate == other.functionDelegate
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
