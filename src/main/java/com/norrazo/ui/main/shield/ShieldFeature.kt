/*
 * Defines the fixed set of shield features shown in the UI, each carrying a localized title and
 * description, a display color, a drawable resource id and a flag for features not yet available.
 */
package com.norrazo.ui.main.shield

import androidx.compose.ui.graphics.Color
import com.norrazo.R
import com.norrazo.NorraZoApplication

/**
 * Every entry calls getString on NorraZoApplication.context during enum initialization, so the
 * context must exist before ShieldFeature is first touched, and titles stay in the language active
 * at that moment.
 */
enum class ShieldFeature(
    val title: String,
    val description: String,
    val color: Color,
    val icon: Int,
    val comingSoon: Boolean = false
) {
    /**
     * Passing comingSoon = false here just repeats the default.
     */
    CONCIERGE(
        title = NorraZoApplication.context.getString(R.string.title_shield_concierge),
        description = NorraZoApplication.context.getString(R.string.shield_concierge_description),
        color = Color(0xFF024A7D),
        icon = R.drawable.ic_concierge,
        comingSoon = false
    ),

    NOTIFY_ME_WHEN(
        title = NorraZoApplication.context.getString(R.string.title_swann_shield_notify_me_when),
        description = NorraZoApplication.context.getString(R.string.shield_notify_me_when_description),
        color = Color(0xFF02467D),
        icon = R.drawable.ic_notify_me,
        comingSoon = false
    ),

    PET_MINDER(
        title = NorraZoApplication.context.getString(R.string.title_shield_pet_minder),
        description = NorraZoApplication.context.getString(R.string.shield_pet_minder_description),
        color = Color(0xFF023E7D),
        icon = R.drawable.ic_pet_minder,
        comingSoon = false
    ),

    /**
     * TIMELAPSE and DEFENDER are the only entries with comingSoon set to true.
     */
    TIMELAPSE(
        title = NorraZoApplication.context.getString(R.string.title_shield_timelapse),
        description = NorraZoApplication.context.getString(R.string.shield_timelapse_description),
        color = Color(0xFF02337D),
        icon = R.drawable.ic_timelapse,
        comingSoon = true
    ),

    DEFENDER(
        title = NorraZoApplication.context.getString(R.string.title_shield_defender),
        description = NorraZoApplication.context.getString(R.string.shield_defender_description),
        color = Color(0xFF02257D),
        icon = R.drawable.ic_defender,
        comingSoon = true
    )
}
