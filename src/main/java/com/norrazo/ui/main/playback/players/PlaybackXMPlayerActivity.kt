package com.norrazo.ui.main.playback.players

/**
 * PlaybackPlayerActivity's screen for an XM recorder's clip, handed in under this activity's
 * simple name: the view model fetches the clip from the recorder and the ijkplayer view plays it.
 */
class PlaybackXMPlayerActivity : PlaybackPlayerActivity()
