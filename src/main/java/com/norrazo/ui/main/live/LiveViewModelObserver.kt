/*
 * Adapts a plain function into a lifecycle Observer that forwards every changed value.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.Observer

private class LiveViewModelObserver(private val function: (Any?) -> Unit): Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
