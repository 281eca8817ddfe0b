/*
 * Motion detection mask reply, read from a JSON key named grid.
 */
package com.norrazo.network.models.tutk

data class MotionDetectionMaskConfigResponse(
    val grid: List<String>
)
