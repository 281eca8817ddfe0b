/*
 * Groups one Plan per JSON key, Plus through ProfVidMon, for Gson to fill. Each field defaults to
 * null, so a missing key leaves that plan null.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Plans(
    @SerializedName("Plus")
    var plus: Plan? = null,
    @SerializedName("Mobile")
    var mobile: Plan? = null,
    @SerializedName("MobileFamily")
    var mobileFamily: Plan? = null,
    @SerializedName("Extra")
    var extra: Plan? = null,
    @SerializedName("Complete")
    var complete: Plan? = null,
    @SerializedName("ProfMon")
    var profMon: Plan? = null,
    @SerializedName("ProfVidMon")
    var profVidMon: Plan? = null,
)
