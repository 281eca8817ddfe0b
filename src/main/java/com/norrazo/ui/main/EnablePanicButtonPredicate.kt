package com.norrazo.ui.main

import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes

/**
 * Because each qualifying device overwrites the result, only the last such device in the list
 * decides it.
 */
internal object EnablePanicButtonPredicate : (List<Device>) -> Boolean {

    // Each device that is not a sensor, DVR or BLE device replaces the result with its siren capability
    override fun invoke(devices: List<Device>) = devices.fold(false) { res, item ->
        val type = item.type
        // Sensors, DVRs and BLE devices leave the result unchanged; an empty list gives false.
        if (
                !DeviceTypes.isSensor(item.type) &&
                !DeviceTypes.isDVR(type) &&
                !DeviceTypes.isBLE(type)
        ) CapabilityRepository.hasSiren(type) else res
    }
}
