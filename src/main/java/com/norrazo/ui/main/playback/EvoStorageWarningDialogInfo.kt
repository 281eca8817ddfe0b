/*
 * Immutable value holding whether a storage warning dialog shows, plus subscription state and
 * device name.
 */
package com.norrazo.ui.main.playback

data class EvoStorageWarningDialogInfo(
    val showDialog: Boolean,
    val hasSubscription: Boolean,
    val deviceName: String
)
