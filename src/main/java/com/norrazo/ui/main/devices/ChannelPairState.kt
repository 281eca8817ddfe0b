/*
 * Enumerates three pairing states for a channel: unpaired, paired or standby.
 */
package com.norrazo.ui.main.devices

enum class ChannelPairState {
    UNPAIRED,
    PAIRED,
    STANDBY
}
