package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

/**
 * capabilities is non-null, but Gson can still leave it null when the key is absent.
 */
data class ChannelCapabilitiesResponse(
	@SerializedName("Version")
	val version : Int?,
	@SerializedName("Capabilities")
	val capabilities : Array<ChannelCapability>
) {

	// Arrays are compared by content, not by reference
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as ChannelCapabilitiesResponse

		if (version != other.version) return false
		if (!capabilities.contentEquals(other.capabilities)) return false

		return true
	}

	override fun hashCode(): Int {
		// Null version hashes as 0, so null and 0 differ in equals yet collide in hashCode, which
		// is allowed.
		var result = version ?: 0
		result = 31 * result + capabilities.contentHashCode()
		return result
	}
}
