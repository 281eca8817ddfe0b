/*
 * Describes one channel's reported features as Gson fills them from capitalized JSON keys. equals
 * and hashCode are written by hand so the two array fields compare by content rather than by
 * reference. Null arrays go through the nullable contentEquals and contentHashCode extensions,
 * where two nulls count as equal.
 */
package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

data class ChannelCapability(
	@SerializedName("Model")
	val model : String?,
	@SerializedName("Siren")
	val siren : Boolean?,
	@SerializedName("Light")
	val light : Boolean?,
	@SerializedName("Enforcer")
	val enforcer : Boolean?,
	@SerializedName("Speaker")
	val speaker : Boolean?,
	@SerializedName("DetectionModes")
	val detectionModes : Array<Int>?,
	@SerializedName("CompatibleRecorders")
	val compatibleRecorders : Array<String>?,
	@SerializedName("AspectRatio")
	val resolution : Resolution?,
	@SerializedName("Shield")
	val shield : Boolean?,
	@SerializedName("PanTilt")
	val panTilt : ChannelCapabilityPanTilt?
) {

	// Arrays are compared by content; shield and panTilt take no part in equality
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing javaClass rejects null and any other type, so the cast below cannot fail.
		if (javaClass != other?.javaClass) return false

		other as ChannelCapability

		if (siren != other.siren) return false
		if (light != other.light) return false
		if (enforcer != other.enforcer) return false
		if (speaker != other.speaker) return false
		if (model != other.model) return false
		if (!detectionModes.contentEquals(other.detectionModes)) return false
		if (!compatibleRecorders.contentEquals(other.compatibleRecorders)) return false
		if (resolution != other.resolution) return false

		return true
	}

	override fun hashCode(): Int {
		var result = siren?.hashCode() ?: 0
		result = 31 * result + (light?.hashCode() ?: 0)
		result = 31 * result + (enforcer?.hashCode() ?: 0)
		result = 31 * result + (speaker?.hashCode() ?: 0)
		result = 31 * result + (model?.hashCode() ?: 0)
		// compatibleRecorders is left out of the hash; every hashed field is also compared in
		// equals, so equal objects still get equal hashes.
		result = 31 * result + detectionModes.contentHashCode()
		result = 31 * result + (resolution?.hashCode() ?: 0)
		return result
	}
}
