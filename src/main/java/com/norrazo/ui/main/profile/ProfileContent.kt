/*
 * Builds the profile screen body: an app bar whose back button finishes the activity, then a
 * loading dialog that fades out once data is ready, after which the activity draws its own view.
 * One remembered loading flag drives both visibility blocks. The launched effect asks for a
 * notification token and loads data only inside the lambda passed to getNotificationToken, so the
 * view appears after that lambda has run.
 */
package com.norrazo.ui.main.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility

@Composable
internal fun ProfileContent(
    activity: ProfileActivity,
    showOnlyProfmonSettings: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // App bar at the top
        AppBar(
            title = stringResource(R.string.title_menu_profile),
            onNavButtonClick = {
                activity.finish()
            }
        )

        // Starts true so the dialog shows on first composition; remember keeps the flag across
        // recompositions.
        val isLoading = remember { mutableStateOf(true) }

        // Keyed on Unit, so it runs once while this content stays in composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            activity.getNotificationToken {
                try {
                    activity.loadData()
                } finally {
                    // Inside finally, so a loadData that throws still hides the dialog and reveals
                    // the view.
                    isLoading.value = false
                }
            }
        }

        FadeAnimatedVisibility(visible = isLoading.value) {
            // The close handler does nothing, so only the flag hides this dialog.
            LoadingDialog(onClose = {})
        }

        FadeAnimatedVisibility(visible = !isLoading.value) {
            activity.updateView(showOnlyProfmonSettings)
        }
    }
}
