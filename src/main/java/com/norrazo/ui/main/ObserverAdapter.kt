/*
 * Wraps a function as a LiveData Observer whose equality and hash follow that function, so
 * adapters built from one function instance match.
 */
package com.norrazo.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter(private val function: (v: Any?) -> Unit):
    Observer<Any?> by Observer(function), FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with the same delegate counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
