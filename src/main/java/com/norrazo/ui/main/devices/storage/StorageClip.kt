package com.norrazo.ui.main.devices.storage

/**
 * Value type compared by all fields, so selection and playing flags count toward equality.
 * bitRate is null when the clip listing does not give it; a clip whose bitRate is 0 has no video.
 */
data class StorageClip(val clipId: String,
                       val date: String?,
                       val time: String?,
                       val currentTime: Long,
                       val isSelected: Boolean = false,
                       val isPlaying: Boolean = false,
                       val bitRate: Int? = null)
