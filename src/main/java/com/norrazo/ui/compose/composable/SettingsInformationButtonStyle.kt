/*
 * The two visual variants a settings information button can take.
 */
package com.norrazo.ui.compose.composable

enum class SettingsInformationButtonStyle {
    BUTTON,
    TEXT_BUTTON,
}
