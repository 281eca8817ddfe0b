/*
 * Holds a device's description and capability set, decoded from a JSON object whose snake_case
 * keys Gson maps onto the properties through @SerializedName. Every property is nullable, so a key
 * missing from the response decodes to null instead of failing. Callers must therefore treat null
 * as "not reported", which differs from an explicit false on the support_ flags. Counts, ports and
 * sizes arrive as plain integers and dev_type as a Long, while the button controls, push info and
 * stream profile are nested objects decoded into their own types. As a data class it compares,
 * hashes and prints by all of these values.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property names can be renamed freely, but each annotation string must match its JSON
 * key exactly, including the mixed case of no_pixelCount, and changing one silently leaves that
 * property null. device_preview_ability is typed as List<Any?>, so Gson fills it with generic
 * values: JSON objects become maps and JSON numbers become Double, so a 1 in the payload reads
 * back as 1.0 and needs converting before use as an Int. With no no-argument constructor, Gson
 * creates instances without running the constructor, which is why absent keys come through as
 * null.
 */
data class DeviceInfo(
    @SerializedName("analog_channel_num")
    val analogChannelNum: Int?,
    @SerializedName("channel_num")
    val channelNum: Int?,
    @SerializedName("client_ai_playback_streamtype")
    val clientAiPlaybackStreamtype: Int?,
    @SerializedName("default_stream")
    val defaultStream: String?,
    @SerializedName("dev_play_backcap")
    val devPlayBackcap: Int?,
    @SerializedName("dev_type")
    val devType: Long?,
    @SerializedName("device_main_menu")
    val deviceMainMenu: List<String>?,
    @SerializedName("device_preview_ability")
    val devicePreviewAbility: List<Any?>?,
    @SerializedName("device_type")
    val deviceType: String?,
    @SerializedName("enable_encryption")
    val enableEncryption: Boolean?,
    @SerializedName("intelligent_chn_arr")
    val intelligentChnArr: List<String>?,
    @SerializedName("live_button_control")
    val liveButtonControl: LiveButtonControl?,
    @SerializedName("local_alarmin_num")
    val localAlarminNum: Int?,
    @SerializedName("local_alarmout_num")
    val localAlarmoutNum: Int?,
    @SerializedName("local_ip")
    val localIp: String?,
    @SerializedName("mac_addr")
    val macAddr: String?,
    @SerializedName("media_external_port")
    val mediaExternalPort: Int?,
    @SerializedName("media_port")
    val mediaPort: Int?,
    @SerializedName("no_pixelCount")
    val noPixelCount: Boolean?,
    @SerializedName("nocamera_display")
    val nocameraDisplay: Boolean?,
    @SerializedName("p2p_id")
    val p2pId: String?,
    @SerializedName("playback_button_control")
    val playbackButtonControl: PlaybackButtonControl?,
    @SerializedName("preview_num")
    val previewNum: Int?,
    @SerializedName("push_type")
    val pushType: String?,
    @SerializedName("pushinfo_type")
    val pushinfoType: PushinfoType?,
    @SerializedName("sound")
    val sound: Boolean?,
    @SerializedName("stream_linkage")
    val streamLinkage: String?,
    @SerializedName("stream_profile")
    val streamProfile: StreamProfile?,
    @SerializedName("suggested_modify_pwd")
    val suggestedModifyPwd: Boolean?,
    @SerializedName("support_aac")
    val supportAac: Boolean?,
    @SerializedName("support_ai_pic_report")
    val supportAiPicReport: Boolean?,
    @SerializedName("support_audio_volume")
    val supportAudioVolume: Boolean?,
    @SerializedName("support_backward_play")
    val supportBackwardPlay: Boolean?,
    @SerializedName("support_cloud_upgrade")
    val supportCloudUpgrade: Boolean?,
    @SerializedName("support_face_attribute")
    val supportFaceAttribute: Boolean?,
    @SerializedName("support_face_config")
    val supportFaceConfig: Boolean?,
    @SerializedName("support_flood_light")
    val supportFloodLight: Boolean?,
    @SerializedName("support_ftp_ipc_upgrade")
    val supportFtpIpcUpgrade: Boolean?,
    @SerializedName("support_ftp_upgrade")
    val supportFtpUpgrade: Boolean?,
    @SerializedName("support_hls_server")
    val supportHlsServer: Boolean?,
    @SerializedName("support_human_vehicle_search")
    val supportHumanVehicleSearch: Boolean?,
    @SerializedName("support_ie_down_snap")
    val supportIeDownSnap: Boolean?,
    @SerializedName("support_io_record")
    val supportIoRecord: Boolean?,
    @SerializedName("support_license_plate")
    val supportLicensePlate: Boolean?,
    @SerializedName("support_manual_record")
    val supportManualRecord: Boolean?,
    @SerializedName("support_more_chn_playback")
    val supportMoreChnPlayback: Boolean?,
    @SerializedName("support_pir_record")
    val supportPirRecord: Boolean?,
    @SerializedName("support_playback_new_rec_detail")
    val supportPlaybackNewRecDetail: Boolean?,
    @SerializedName("support_playback_new_rec_file_download")
    val supportPlaybackNewRecFileDownload: Boolean?,
    @SerializedName("support_record_tag")
    val supportRecordTag: Boolean?,
    @SerializedName("support_smart_record")
    val supportSmartRecord: Boolean?,
    @SerializedName("support_sound_record")
    val supportSoundRecord: Boolean?,
    @SerializedName("support_speaker")
    val supportSpeaker: Boolean?,
    @SerializedName("support_substream_playback")
    val supportSubstreamPlayback: Boolean?,
    @SerializedName("support_video_cover_record")
    val supportVideoCoverRecord: Boolean?,
    @SerializedName("upgrade_file_max_size")
    val upgradeFileMaxSize: Int?,
    @SerializedName("upgrade_head_trans_size")
    val upgradeHeadTransSize: Int?,
    @SerializedName("videoloss_status")
    val videolossStatus: Boolean?
)
