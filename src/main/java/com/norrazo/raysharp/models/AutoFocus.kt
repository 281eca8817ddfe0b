/*
 * Holds focus and zoom position values that Gson reads from JSON; every property defaults to null,
 * so a missing key stays null.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class  AutoFocus(

	@SerializedName("maxFocusPosition")
	var maxFocusPosition: Long? = null,

	@SerializedName("maxZoomPosition")
	var maxZoomPosition: Long? = null,

	@SerializedName("mixFocusPosition")
	var mixFocusPosition: Long? = null,

	@SerializedName("mixZoomPosition")
	var mixZoomPosition: Long? = null,

	@SerializedName("PTZVersion")
	var pTZVersion: Long? = null
)
