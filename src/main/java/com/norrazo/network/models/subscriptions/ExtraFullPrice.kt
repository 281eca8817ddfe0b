package com.norrazo.network.models.subscriptions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both Annual and Monthly are non-null, so each price must be present.
 */
@Parcelize
data class ExtraFullPrice(
    val Annual: Annual,
    val Monthly: Monthly
) : Parcelable
