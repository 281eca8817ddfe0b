/*
 * Playback filter settings: DVR and cloud device selections, an hour window, per-alert-type
 * toggles keyed by Int, and whether unpaired devices are shown.
 */
package com.norrazo.ui.main.playback.filters

data class PlaybackFilter(
    var dvrDevices: List<PlaybackFilterRaySharpDevice>,
    var cloudDevices: Map<String, PlaybackFilterCloudDevice>,
    var startHour: Int,
    var endHour: Int,
    var selectedRaySharpAlertTypes: Map<Int, Boolean>,
    var showUnpairedDevices: Boolean
)
