package com.norrazo.ui.main.modes

import com.norrazo.network.models.devices.Device

/**
 * Lambda callback for a device being selected.  The passed string is ignored; the activity's
 * selected device id is set to the id of [device].
 *
 * @property activity The modes edit activity which receives the selection.
 * @property device The device that was selected.
 */
class ModesEditDeviceSelected(private val activity: ModesEditActivity, private val device: Device) :
    (String) -> Unit {
    override fun invoke(value: String) {
        // The string argument is ignored, so every instance always selects the device it was built
        // with.
        activity.selectedDeviceId.value = device.deviceId
    }
}
