/*
 * Supplies the hint screen's pages as LiveData, holding every HintPage entry in declaration order,
 * created once per view model.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DeviceSettingsMotionMaskDetectionHintViewModel : ViewModel() {

    private val hintPageLiveData by lazy {
        MutableLiveData(HintPage.entries.toTypedArray())
    }

    fun hintPages(): LiveData<Array<HintPage>> = hintPageLiveData
}
