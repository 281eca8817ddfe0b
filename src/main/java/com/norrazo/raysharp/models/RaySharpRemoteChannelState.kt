package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

@javax.annotation.Generated("com.robohorse.robopojogenerator")
data class RaySharpRemoteChannelState(

	@field:SerializedName("Abilities")
	var abilities: Long? = null,

	@field:SerializedName("AbilitiesArr")
	var abilitiesArr: List<Int?>? = null,

	@field:SerializedName("AbilitiesEx")
	var abilitiesEx: Int? = null,

	@field:SerializedName("AlarmSchedule")
	var alarmSchedule: Int? = null,

	@field:SerializedName("ChannelNum")
	var channelNum: Int? = null,

	@field:SerializedName("chnMode")
	var chnMode: Int? = null,

	@field:SerializedName("chnName_EX")
	var chnNameEX: String? = null,

	@field:SerializedName("CurChnName")
	var curChnName: String? = null,

	@field:SerializedName("CurChnState")
	var curChnState: Int? = null,

	@field:SerializedName("CurRecType")
	var curRecType: Int? = null,

	@field:SerializedName("DevTypeH")
	var devTypeH: Int? = null,

	@field:SerializedName("DevTypeL")
	var devTypeL: Int? = null,

	@field:SerializedName("HddState")
	var hddState: Int? = null,

	@field:SerializedName("IOState")
	var iOState: Int? = null,

	@field:SerializedName("IPCDevTypeFlag")
	var iPCDevTypeFlag: Int? = null,

	@field:SerializedName("MDSchedule")
	var mDSchedule: Int? = null,

	@field:SerializedName("MDState")
	var mDState: Int? = null,

	@field:SerializedName("ProtocolType")
	var protocolType: Int? = null,

	@field:SerializedName("RecState")
	var recState: Int? = null,

	@field:SerializedName("u8WirelessIpcType")
	var u8WirelessIpcType: Int? = null,

	@field:SerializedName("VLossState")
	var vLossState: Int? = null
)
