/*
 * Lays out the Crash Logs drawer entry inside the caller's Row: a bug-report icon, a medium
 * spacer, a fixed label, then a weighted spacer.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.iconSmall

internal object CrashLogsDrawerItemContent {
    @Composable
    fun RowScope.invoke() {
        // A null description keeps the icon out of accessibility output, while the label beside it
        // still names the entry.
        Icon(
            painter = painterResource(id = R.drawable.ic_bug_report),
            contentDescription = null,
            modifier = Modifier.size(iconSmall)
        )
        RowSpacerMedium()
        // This label is a literal, not a string resource, so it is never localized.
        Text(text = "Crash Logs")
        // weight needs the RowScope receiver. This spacer takes the remaining width, so the icon
        // and label stay at the row's start.
        Spacer(modifier = Modifier.weight(1F))
    }
}
