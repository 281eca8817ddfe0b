/*
 * Adds a take-over flag to a pairing listener and exposes the listener's device id as pairingId.
 */
package com.norrazo.tutk

/** A pairing listener that may take over the pairing of another device (pairingId). */
abstract class PairingViewModel(deviceId: String?) : PairingListener(deviceId) {
    var isTakingOverPairing = false
    val pairingId: String? get() = deviceId
}
