package com.norrazo.network.models.subscriptions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable lets these descriptions pass between Android screens in a Bundle.
 */
@Parcelize
data class Descriptions(
    val Benefits: List<String>?,
    val Footnotes: List<String>?
) : Parcelable
