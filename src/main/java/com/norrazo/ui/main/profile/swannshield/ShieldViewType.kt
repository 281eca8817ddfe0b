/*
 * Names three kinds of shield view, with no data or behaviour.
 */
package com.norrazo.ui.main.profile.swannshield

enum class ShieldViewType {
    CONCIERGE_SETTINGS, INFORMATION, SELECT_ADDRESS
}
