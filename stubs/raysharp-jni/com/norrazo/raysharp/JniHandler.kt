// Stand-in for the recorder SDK's native bridge (the rs_* JNI calls into the vendor's native
// library, which is not served). No recorder is reachable through it: device handles are made,
// but logins, previews, playback, searches, talk and commands fail with -1, queries answer
// nothing, and no native callback ever fires.
package com.norrazo.raysharp

import java.util.concurrent.atomic.AtomicLong

object JniHandler {
    private const val FAILED = -1
    private val nextDeviceId = AtomicLong(1)

    fun rs_sdk_wrapper_init(param: String): Int = 0
    fun rs_sdk_wrapper_uninit(param: String?): Int = 0

    fun rs_create_device(): Long = nextDeviceId.getAndIncrement()
    fun rs_device_login(id: Long, param: String, userParam: Any?): Int = FAILED
    fun rs_device_logout(id: Long): Int = 0
    fun rs_get_login_rsp(id: Long): String? = null
    fun rs_get_device_type(id: Long): Int = FAILED
    fun rs_has_ability(id: Long, param: String): Boolean = false
    fun rs_query_param(id: Long, param: String): String? = null
    fun rs_set_param(id: Long, param: String, body: String): Int = FAILED
    fun rs_send_simple_command(id: Long, command: Int, channel: Int): Int = FAILED
    fun rs_remote_test(id: Long, message: Int, param: String, userParam: Any?): Int = FAILED
    fun rs_ptz_control(id: Long, param: String): Int = FAILED
    fun rs_start_preview(id: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    fun rs_stop_preview(previewId: Long): Int = 0
    fun rs_remove_preview_id(previewId: Long): Int = 0
    fun rs_ignore_session_id(sessionId: Long): Int = 0
    fun rs_unignore_session_id(): Int = 0
    fun rs_switch_stream_type(previewId: Long, param: String): Int = FAILED
    fun rs_set_video_proportion(previewId: Long, param: String): Int = FAILED
    fun rs_open_sound(previewId: Long): Int = FAILED
    fun rs_close_sound(previewId: Long): Int = FAILED
    fun rs_capture_picture(previewId: Long, param: String): Int = FAILED
    fun rs_start_record(previewId: Long, param: String): Int = FAILED
    fun rs_stop_record(previewId: Long): Int = 0
    fun rs_search_record_by_day(id: Long, param: String, userParam: Any?): Int = FAILED
    fun rs_start_remote_playback(id: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    fun rs_stop_playback(previewId: Long): Int = 0
    fun rs_set_play_mode(previewId: Long, param: String): Int = FAILED
    fun rs_get_current_time(previewId: Long): String = ""
    fun rs_seek_by_time(previewId: Long, time: String): Int = FAILED
    fun rs_start_download_by_file(id: Long, param: String, userParam: Any?): Int = FAILED
    fun rs_start_playback_thumbnails(id: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    fun rs_stop_playback_thumbnails(sessionId: Long): Int = 0
    fun rs_start_talk_to_channel(id: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    fun rs_stop_talk(sessionId: Long): Int = 0
}
