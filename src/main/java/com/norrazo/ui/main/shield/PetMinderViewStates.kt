/*
 * Lists five view states: IDLE, RECORDING, UPLOADING, COMPLETE and ERROR.
 */
package com.norrazo.ui.main.shield

enum class PetMinderViewStates {
    IDLE,
    RECORDING,
    UPLOADING,
    COMPLETE,
    ERROR
}
