/*
 * The two states a recorder reports through RecorderState: recording or stopped.
 */
package com.norrazo.swannshield.lib.data.audio

enum class RecorderState {
    RECORDING,
    STOPPED,
}
