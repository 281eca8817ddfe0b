/*
 * Column content for the subscription prompt dialog, with two centred text buttons followed by a
 * small spacer. Both buttons hide the dialog through the view model; the second one also opens
 * subscription management first.
 */
package com.norrazo.ui.main.shield

import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity

class PetMinderDialogContent(
    private val activity: PetMinderActivity
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            TextButton(
                onClick = { activity.viewModel.hideGetSubscriptionDialog() },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) { PetMinderDialogDismissText() }

            // The subscription screen is started before the dialog is hidden, so the prompt is
            // gone when the user comes back.
            TextButton(
                onClick = {
                    activity.startActivity(Intent(activity, SubscriptionManagementActivity::class.java))
                    activity.viewModel.hideGetSubscriptionDialog()
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) { PetMinderDialogSubscribeText() }

            ColumnSpacerSmall()
        }
    }
}
