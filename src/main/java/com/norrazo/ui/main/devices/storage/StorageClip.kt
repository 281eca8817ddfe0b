package com.norrazo.ui.main.devices.storage

/**
 * Value type compared by all fields, so selection and playing flags count toward equality.
 */
data class StorageClip(val clipId: String,
                       val date: String?,
                       val time: String?,
                       val currentTime: Long,
                       val isSelected: Boolean = false,
                       val isPlaying: Boolean = false)
