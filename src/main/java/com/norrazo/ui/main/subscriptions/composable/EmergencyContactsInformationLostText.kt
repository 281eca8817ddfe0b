/*
 * Draws the shared string warning that entered information will be lost, in the Body2 text style.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Body2

/**
 * Warning body text stating that all entered information will be lost.
 */
@Composable
private fun EmergencyContactsInformationLostText() {
    Body2(stringResource(R.string.common_all_information_will_be_lost))
}
