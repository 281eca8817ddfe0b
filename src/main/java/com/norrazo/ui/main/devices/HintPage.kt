/*
 * Lists five motion-detection tips in a fixed order, each with a header string, a body string and
 * an optional image. hasImageResource lets a caller test for an image before reading it through
 * imageResourceOrThrows.
 */
package com.norrazo.ui.main.devices

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norrazo.R

enum class HintPage(@StringRes val headerResource: Int, @StringRes val bodyResource: Int, @DrawableRes val imageResource: Int?) {
    CAMERA_POSITIONING(R.string.motion_detection_hint_header_1, R.string.motion_detection_hint_body_1, R.drawable.detection_zone_tip_position_image),
    AVOID_TREES(R.string.motion_detection_hint_header_2, R.string.motion_detection_hint_body_2, R.drawable.detection_zone_tip_avoid_tree_image),
    ANGLE_LOWER(R.string.motion_detection_hint_header_3, R.string.motion_detection_hint_body_3, R.drawable.detection_zone_tip_angle_image),
    CROSS_MOVEMENT(R.string.motion_detection_hint_header_4, R.string.motion_detection_hint_body_4, R.drawable.detection_zone_tip_cross_image),
    REDUCE_SENSITIVITY(R.string.motion_detection_hint_header_5, R.string.motion_detection_hint_body_5, R.drawable.ic_motion_sensitivity);

    val hasImageResource = imageResource != null

    /**
     * Throws NullPointerException on access when imageResource is null; because lazy does not
     * cache a thrown exception, every later access throws again. Each shown entry supplies an
     * image, so none of them throws.
     */
    val imageResourceOrThrows: Int by lazy { imageResource ?: throw NullPointerException("imageResource was null") }
}
