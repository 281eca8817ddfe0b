/*
 * Enumerates three player kinds that code can switch on: IJK_PLAYER, EXO_PLAYER and OPEN_GL.
 */
package com.norrazo.ui.main.playback

enum class PlayerType { IJK_PLAYER, EXO_PLAYER, OPEN_GL }
