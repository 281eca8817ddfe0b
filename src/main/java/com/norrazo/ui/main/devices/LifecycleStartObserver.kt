/*
 * Reacts to lifecycle events of one DeviceSettingsActivity and asks its view model for the RS
 * channel configuration on each start, but only for RS_DVR devices.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norrazo.utilities.DeviceTypes

/**
 * Observer set on ON_START life cycle of [DeviceSettingsActivity] to retrieve the RS channel configuration.
 */
class LifecycleStartObserver(
    private val activity: DeviceSettingsActivity,
) : (LifecycleOwner, Lifecycle.Event) -> Unit {
    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (owner == activity) {
            if (event == Lifecycle.Event.ON_START) {
                if (activity.device?.type == DeviceTypes.RS_DVR) {
                    // The first start passes false and every later start passes true, because the
                    // flag is cleared right after. The flag only changes for RS_DVR devices.
                    activity.viewModel.getRSChannelConfig(!activity.firstTimeOnStart)
                    activity.firstTimeOnStart = false
                }
            }
        }
    }
}
