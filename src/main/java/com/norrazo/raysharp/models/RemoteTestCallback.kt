package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

@javax.annotation.Generated("com.robohorse.robopojogenerator")
data class RemoteTestCallback(

	@field:SerializedName("status")
	val status: Int?
)
