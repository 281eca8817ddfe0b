package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in Intents or Bundles; both members may be null.
 */
@Parcelize
data class Chime(
    val ChimeVolume: ChimeVolume?,
    val Type: ChimeType?
) : Parcelable
