/*
 * Names the states of a save: in progress, succeeded, failed, reconnecting or unspecified.
 */
package com.norrazo.ui.main.devices

enum class SaveState {
    SAVING_IN_PROGRESS,
    SAVED_SUCCESSFUL,
    SAVED_ERROR,
    RECONNECTING,
    UNSPECIFIED,
}
