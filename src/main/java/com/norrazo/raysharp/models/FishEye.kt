/*
 * Carries fish-eye display values read from JSON through Gson; SerializedName keeps wire keys such
 * as isSupportHard_dec while the Kotlin property uses camel case.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class FishEye(

	@SerializedName("curShowMode")
	var curShowMode: Long? = null,

	@SerializedName("curStreamNum")
	var curStreamNum: Long? = null,

	@SerializedName("fishEyeflag")
	var fishEyeflag: Long? = null,

	@SerializedName("isFishEye")
	var isFishEye: Long? = null,

	@SerializedName("isSupportHard_dec")
	var isSupportHardDec: Long? = null
)
