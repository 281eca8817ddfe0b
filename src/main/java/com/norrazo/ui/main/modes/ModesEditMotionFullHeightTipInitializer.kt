/*
 * Produces a new Boolean LiveData that starts false on every invoke.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.MutableLiveData

internal object ModesEditMotionFullHeightTipInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke() =
        MutableLiveData(false)
}
