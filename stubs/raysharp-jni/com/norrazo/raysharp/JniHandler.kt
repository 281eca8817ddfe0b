// Stand-in for the recorder SDK's native bridge (the JNI library behind raysharp.JniHandler), which
// can't be had here. Sessions are counted locally; every call that would reach a recorder finds none
// (the P2P tunnel's licence is refused) and answers as the SDK does on failure: -1, false or empty.
package com.norrazo.raysharp

import java.util.concurrent.atomic.AtomicLong

object JniHandler {
    private const val FAILED = -1
    private val nextId = AtomicLong(1)

    @JvmStatic fun rs_sdk_wrapper_init(param: String): Int = 0
    @JvmStatic fun rs_sdk_wrapper_uninit(param: String?): Int = 0
    @JvmStatic fun rs_create_device(): Long = nextId.getAndIncrement()
    @JvmStatic fun rs_device_login(deviceId: Long, param: String, userParam: Any?): Int = FAILED
    @JvmStatic fun rs_device_logout(deviceId: Long): Int = 0
    @JvmStatic fun rs_get_login_rsp(deviceId: Long): String = "{}"
    @JvmStatic fun rs_get_device_type(deviceId: Long): Int = FAILED
    @JvmStatic fun rs_has_ability(deviceId: Long, param: String): Boolean = false
    @JvmStatic fun rs_query_param(deviceId: Long, param: String): String = "[]"
    @JvmStatic fun rs_set_param(deviceId: Long, param: String, body: String): Int = FAILED
    @JvmStatic fun rs_send_simple_command(deviceId: Long, command: Int, param: Int): Int = FAILED
    @JvmStatic fun rs_remote_test(deviceId: Long, type: Int, param: String, userParam: Any?): Int = FAILED
    @JvmStatic fun rs_ptz_control(deviceId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_start_preview(deviceId: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    @JvmStatic fun rs_stop_preview(sessionId: Long): Int = 0
    @JvmStatic fun rs_remove_preview_id(sessionId: Long): Int = 0
    @JvmStatic fun rs_switch_stream_type(sessionId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_set_video_proportion(sessionId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_open_sound(sessionId: Long): Int = FAILED
    @JvmStatic fun rs_close_sound(sessionId: Long): Int = FAILED
    @JvmStatic fun rs_capture_picture(sessionId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_start_record(sessionId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_stop_record(sessionId: Long): Int = 0
    @JvmStatic fun rs_start_talk_to_channel(deviceId: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    @JvmStatic fun rs_stop_talk(sessionId: Long): Int = 0
    @JvmStatic fun rs_search_record_by_day(deviceId: Long, param: String, userParam: Any?): Int = FAILED
    @JvmStatic fun rs_start_download_by_file(deviceId: Long, param: String, userParam: Any?): Int = FAILED
    @JvmStatic fun rs_start_playback_thumbnails(deviceId: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    @JvmStatic fun rs_stop_playback_thumbnails(sessionId: Long): Int = 0
    @JvmStatic fun rs_start_remote_playback(deviceId: Long, param: String, userParam: Any?): Long = FAILED.toLong()
    @JvmStatic fun rs_stop_playback(sessionId: Long): Int = 0
    @JvmStatic fun rs_set_play_mode(sessionId: Long, param: String): Int = FAILED
    @JvmStatic fun rs_get_current_time(sessionId: Long): String = ""
    @JvmStatic fun rs_seek_by_time(sessionId: Long, time: String): Int = FAILED
    @JvmStatic fun rs_ignore_session_id(sessionId: Long) {}
    @JvmStatic fun rs_unignore_session_id() {}
}
