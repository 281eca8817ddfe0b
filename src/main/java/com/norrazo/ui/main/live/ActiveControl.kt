/*
 * Declares twelve live-view control constants, including NONE as its own value.
 */
package com.norrazo.ui.main.live

enum class ActiveControl {
    NONE,
    LIVE_VIEW_LIST,
    PUSH_TO_TALK,
    SIREN,
    LIGHT,
    ENFORCER,
    RECORD,
    SCREENSHOT,
    PAN_TILT,
    ACTIVITIES,
    VOICE_PROMPT,
    PLAYER_SETTINGS,
}
