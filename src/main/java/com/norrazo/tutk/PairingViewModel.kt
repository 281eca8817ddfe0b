package com.norrazo.tutk

/**
 * A pairing listener that may be taking over the pairing of the device with the given pairing id.
 */
abstract class PairingViewModel(deviceId: String?) : PairingListener(deviceId) {
    abstract val isTakingOverPairing: Boolean
    abstract val pairingId: String?
}
