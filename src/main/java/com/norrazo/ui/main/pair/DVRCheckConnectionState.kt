/*
 * Three connection-check states: initial, connecting, or device offline.
 */
package com.norrazo.ui.main.pair

enum class DVRCheckConnectionState {
    INITIAL_STATE,
    CONNECTING,
    DEVICE_OFFLINE
}
