/*
 * Draws the common are-you-sure string in the app's Title style, reusing the shared resource
 * rather than one made for this screen.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Title

/**
 * Title text asking the user to confirm a destructive action.
 */
@Composable
private fun EmergencyContactsAreYouSureTitle() {
    Title(stringResource(R.string.common_are_you_sure))
}
