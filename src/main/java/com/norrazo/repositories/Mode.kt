/*
 * Lists the four modes, each pairing a string identifier with its icon, name, color and optional
 * exposition resource ids.
 */
package com.norrazo.repositories

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norrazo.R

enum class Mode(
    val identifier: String,
    @DrawableRes val iconResource: Int,
    @StringRes val nameResource: Int,
    @ColorRes val colorResource: Int,
    @StringRes val expositionResource: Int?
) {
    HOME(
        "Home",
        R.drawable.ic_home,
        R.string.modes_home,
        R.color.modes_home,
        R.string.modes_exposition_home
    ),

    NIGHT(
        "Night",
        R.drawable.ic_night,
        R.string.modes_night,
        R.color.modes_night,
        R.string.modes_exposition_night
    ),

    AWAY(
        "Away",
        R.drawable.ic_away,
        R.string.modes_away,
        R.color.modes_away,
        R.string.modes_exposition_away
    ),

    /**
     * PAUSED alone has no exposition text, so any reader of expositionResource must handle null.
     */
    PAUSED(
        "Paused",
        R.drawable.ic_pause,
        R.string.modes_paused,
        R.color.modes_paused,
        null
    );
}
