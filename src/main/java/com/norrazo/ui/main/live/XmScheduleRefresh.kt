/*
 * Wraps the XM firmware-upgrade refresh scheduling as a no-argument function bound to one view
 * model and one LiveData.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

internal class XmScheduleRefresh(private val viewModel: LiveViewModel, private val innerLiveData: MutableLiveData<Long>) :
    () -> Unit {
    override fun invoke() {
        viewModel.setupXMChannelFirmwareUpgradeAvailabilityScheduleRefresh(innerLiveData)
    }
}
