/*
 * Gson model of a single show_wizard flag. Unlike the sibling models, it is declared as a non-null
 * Boolean.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class SystemConfigGeneral(
    @SerializedName("show_wizard")
    val showWizard: Boolean
)
