/*
 * Creates a new Boolean LiveData that starts as false on each call.
 */
package com.norrazo.ui.main

import androidx.lifecycle.MutableLiveData

internal object BleTestModeButtonTriggeredInitializer : () -> MutableLiveData<Boolean> {

    override fun invoke() = MutableLiveData<Boolean>(false)

}
