/*
 * Supplies a new MutableLiveData of Int, starting at 0, each time it is invoked.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

// Recompose trigger flag
private object RecomposeFlagInitializer : () -> MutableLiveData<Int> {
    /**
     * Each call builds a separate instance, so callers never share one.
     */
    override fun invoke() = MutableLiveData(0)
}
