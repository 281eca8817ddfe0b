package com.norrazo.network.models.tutk

/**
 * A recorder channel-mode command: for channel intChannelIndex, byType 0 is the recording mode and
 * byAvOption0 true turns recording off.
 */
data class DvrChanModeJntcmd(
    val intChannelIndex: Int,
    val byType: Int,
    val byAvOption0: Boolean,
)
