/*
 * Same keys as MultipleSwitch, but items holds one ItemsXX object.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class MultipleSwitchContent (
    @SerializedName("items")
    val items: ItemsXX?,
    @SerializedName("type")
    val type: String?
)
