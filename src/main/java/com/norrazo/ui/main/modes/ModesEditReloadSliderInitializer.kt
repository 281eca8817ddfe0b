/*
 * Each invoke returns a separate Boolean LiveData holding false at first.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.MutableLiveData

internal object ModesEditReloadSliderInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke() =
        MutableLiveData(
            false
        )
}
