/*
 * Holds module-internal string keys for passing values between components, plus a few numeric
 * settings such as a ten-minute sensor window and an increment of 30.
 */
package com.norrazo.utilities

internal const val EXTRA_TITLE = "title_extra"
internal const val EXTRA_MODE = "mode"
internal const val EXTRA_NAME = "name_extra"
internal const val EXTRA_ACCESS_TOKEN = "access_token_extra"
internal const val EXTRA_REFRESH_TOKEN = "refresh_token_extra"
internal const val EXTRA_EXPIRES_IN = "expires_in_extra"
internal const val EXTRA_CAMERA_MODEL = "camera_model_extra"
internal const val EXTRA_DEVICE = "device_extra"
internal const val EXTRA_DEVICE_ID = "device_id_extra"
internal const val EXTRA_CHANNEL_NUMBER = "channel_number_extra"
/**
 * The trailing L makes the whole product a Long: 10 * 60 * 1000 gives 600,000 ms.
 */
internal const val SENSOR_LAST_TRIGGER_LENGTH = 10 * 60 * 1000L //10 mins in milliseconds
internal const val INCREMENT_VALUE = 30
internal const val EXTRA_INCREMENT = "increment"

internal const val STOP_FOREGROUND_SERVICE = "stop_foreground_service"
