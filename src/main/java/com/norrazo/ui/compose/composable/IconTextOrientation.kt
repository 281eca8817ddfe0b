/*
 * Declares two constants, LTR and RTL, and nothing else.
 */
package com.norrazo.ui.compose.composable

enum class IconTextOrientation {
    LTR,
    RTL,
}
