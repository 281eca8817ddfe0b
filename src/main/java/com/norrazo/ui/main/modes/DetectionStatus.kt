/*
 * Maps numeric detection status codes to display string resources. Each status can also carry
 * optional titles for its PIR and AI sensitivity settings, and a code is turned back into a status
 * through getStatusForIndex.
 */
package com.norrazo.ui.main.modes

import androidx.annotation.StringRes
import com.norrazo.R

/**
 * An enum representing the various detection statuses.
 */
enum class DetectionStatus(val index: Int, @StringRes val titleResource: Int, @StringRes val pirTitleResource: Int? = null, @StringRes val aiTitleResource: Int? = null) {
    DISABLED(0, R.string.common_disabled ),
    MOTION(1, R.string.detection_status_motion, R.string.title_motion_sensitivity, R.string.title_motion_sensitivity),
    PIR_MOTION(2, R.string.detection_status_pir_motion, R.string.title_pir_sensitivity, R.string.title_motion_sensitivity),
    PIR_HUMAN_VEHICLE(3, R.string.detection_status_pir_human_vehicle, R.string.title_pir_sensitivity, R.string.title_ai_sensitivity),
    /**
     * HUMAN_VEHICLE has no PIR title and DISABLED has neither title, so these fields read null for
     * them.
     */
    HUMAN_VEHICLE(4, R.string.detection_status_human_vehicle, null, R.string.title_ai_sensitivity);

    companion object {
        /**
         * Scans the entries in order and returns the first match; an unknown code such as 5 or -1
         * gives null.
         */
        fun getStatusForIndex(index: Int): DetectionStatus? {
            return entries
                .firstOrNull { it.index == index }
        }
    }
}
