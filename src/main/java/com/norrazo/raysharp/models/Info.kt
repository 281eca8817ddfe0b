/*
 * Holds an ip, port and protocol, plus the real_ip_or_id and real_port values, that Gson maps from
 * JSON; each defaults to null.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class Info(

	@SerializedName("ip")
	var ip: String? = null,

	@SerializedName("port")
	var port: Int? = null,

	@SerializedName("protocol")
	var protocol: String? = null,

	@SerializedName("real_ip_or_id")
	var realIpOrId: String? = null,

	@SerializedName("real_port")
	var realPort: Int? = null
)
