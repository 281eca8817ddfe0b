/*
 * Adds a help icon to the recordings app bar on devices above Android 10; tapping it opens the
 * activity's help dialog.
 */
package com.norrazo.ui.main.playback.recordings

import android.os.Build
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.runtime.Composable

internal class AppBarActions(
    private val activity: RecordingsActivity
) {

    @Composable
    fun RowScope.Content() {
        // Strictly above Q, so API 29 shows nothing; API 30 and up get the button.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            IconButton(
                onClick = { activity.onClickHelpApi29Plus() },
                content = { Icon(Icons.Outlined.HelpOutline, contentDescription = null) }
            )
        }
    }

}
