/*
 * Describes the pairing screen for each MR4K camera model and converts between these entries and
 * device model strings. Each constant holds resource ids for the screen's title, icon, header,
 * body text and one or two instruction images, plus how those images are laid out. Lookups by
 * title resource or by model string return a constant, and getModelFromEnum turns a constant back
 * into a model string.
 */
package com.norrazo.ui.main.devices.rs

import com.norrazo.R

/**
 * Constants without a secondImage use VERTICAL and those with one use HORIZONTAL, so
 * imageArrangement tells a screen whether a second image should be drawn beside the first.
 */
enum class MR4KCameraModel(
    val titleResource: Int,
    val icon: Int,
    val headerResource: Int,
    val bodyContent: Int,
    val firstImage: Int,
    val secondImage: Int? = null,
    val imageArrangement: Arrangement
) {
    /**
     * Shares its header, body and image with MAXRANGER and differs only in title and icon, so
     * titleResource is what tells the two apart.
     */
    MAXRANGER_PRO(
        titleResource = R.string.maxranger_pro_solar_camera,
        icon = R.drawable.ic_prod_photo_mr4k_pro,
        headerResource = R.string.pair_mr4k_maxranger_lets_get_started,
        bodyContent = R.string.pair_rs_channel_message,
        firstImage = R.drawable.ic_rs_mr4k_channel_pair_instruction,
        imageArrangement = Arrangement.VERTICAL
    ),
    MAXRANGER(
        titleResource = R.string.maxranger_4k_camera,
        icon = R.drawable.ic_prod_photo_mr4k_maxi,
        headerResource = R.string.pair_mr4k_maxranger_lets_get_started,
        bodyContent = R.string.pair_rs_channel_message,
        firstImage = R.drawable.ic_rs_mr4k_channel_pair_instruction,
        imageArrangement = Arrangement.VERTICAL
    ),
    DOORBELL(
        titleResource = R.string.maxranger_doorbell,
        icon = R.drawable.ic_prod_photo_stella,
        headerResource = R.string.doorbell_lets_get_started,
        bodyContent = R.string.pair_mr4k_doorbell_message,
        firstImage = R.drawable.ic_mr4k_stella_rear,
        secondImage = R.drawable.ic_mr4k_stella_front,
        imageArrangement = Arrangement.HORIZONTAL
    ),
    MAXRANGER_MINI(
        titleResource = R.string.maxranger_mini_camera,
        icon = R.drawable.ic_prod_photo_mr4k_mini,
        headerResource = R.string.mini_lets_get_started,
        bodyContent = R.string.pair_mr4k_mini_message,
        firstImage = R.drawable.ic_mr4k_mini_rear,
        secondImage = R.drawable.ic_mr4k_mini_front,
        imageArrangement = Arrangement.HORIZONTAL
    ),
    MAXRANGER_PT(
        titleResource = R.string.maxranger_pt,
        icon = R.drawable.ic_prod_photo_mr4k_pt_dome,
        headerResource = R.string.pair_maxpt_lets_get_started,
        bodyContent = R.string.pair_maxpt_message,
        firstImage = R.drawable.ic_mr4k_pt_rear,
        secondImage = R.drawable.ic_mr4k_pt_front,
        imageArrangement = Arrangement.HORIZONTAL
    );

    enum class Arrangement {
        HORIZONTAL, VERTICAL
    }

    companion object {
        /**
         * Uses first, so a titleRes that matches no constant throws NoSuchElementException instead
         * of returning null; titles are distinct, so a match is unique.
         */
        fun findValueForTitle(titleRes: Int) = values().first { it.titleResource == titleRes }

        /**
         * Convert model type string to an enum instance.
         */
        fun getEnumFromModel(model: String?): MR4KCameraModel {
            // Null and unrecognised strings both fall to MAXRANGER, so the caller can't tell an
            // unknown model from a real MAXRANGER.
            return when (model) {
                "NVW-MRMINICAM" -> MAXRANGER_MINI
                "NVW-MAXV2CAM" -> MAXRANGER
                "NVW-MAXV2CAM-GL" -> MAXRANGER
                "NVW-MR4KVDB" -> DOORBELL
                "NVW-MR4KPTDOME" -> MAXRANGER_PT
                "NVW-MR4KPROCAM" -> MAXRANGER_PRO
                // Unknown models default to MAXRANGER
                else -> MAXRANGER
            }
        }

        /**
         * Convert enum instance to model string.
         */
        fun getModelFromEnum(enum: MR4KCameraModel): String {
            // The when is used as the return value and has no else, so a new constant fails to
            // compile until it gets a branch here.
            return when (enum) {
                MAXRANGER_MINI -> "NVW-MRMINICAM"
                // Two model strings map to MAXRANGER but only this one comes back, so
                // "NVW-MAXV2CAM" round-trips to "NVW-MAXV2CAM-GL".
                MAXRANGER -> "NVW-MAXV2CAM-GL"
                DOORBELL -> "NVW-MR4KVDB"
                MAXRANGER_PT -> "NVW-MR4KPTDOME"
                MAXRANGER_PRO -> "NVW-MR4KPROCAM"
            }
        }
    }
}
