/*
 * Describes one instruction step by resource ids, and @Parcelize generates the Parcelable code so
 * it can go in a Bundle. The title and button ids have defaults, so callers give only the body and
 * graphic.
 */
package com.norrazo.ui.main.pair.dvr.info

import android.os.Parcelable
import com.norrazo.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class HotspotInstructionItem(
    val titleResource: Int = R.string.title_dvr_pairing_mode,
    val bodyResource: Int,
    val graphicResource: Int,
    val buttonResource: Int = R.string.common_next,
    val lastInstructionItem: Boolean = false,
) : Parcelable {
    
    companion object {
        val hotspotInstructionsOne = HotspotInstructionItem(
            bodyResource = R.string.msg_dvr_pairing_mode_1,
            graphicResource = R.drawable.ic_ls_pairing_mode_1,
        )
        /**
         * Of the two presets, only this one sets lastInstructionItem to true.
         */
        val hotspotInstructionsTwo = HotspotInstructionItem(
            bodyResource = R.string.msg_dvr_pairing_mode_2,
            graphicResource = R.drawable.ic_ls_pairing_mode_2,
            lastInstructionItem = true,
        )
    }
}
