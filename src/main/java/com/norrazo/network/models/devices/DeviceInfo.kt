package com.norrazo.network.models.devices

/** The device's getDeviceInfo answer; the same JSON as the recorder's, so the same class. */
typealias DeviceInfo = com.norrazo.network.models.swann_nvr.DeviceInfo
