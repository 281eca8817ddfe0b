/*
 * Invoking this object builds and shows a themed alert titled dialogTitle, listing devicesInMode
 * joined by a comma and newline, so "A" and "B" become "A," and "B" on separate lines; OK has no
 * listener and only dismisses.
 */
package com.norrazo.ui.compose.composable

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norrazo.R

internal class DevicesInModeDialog(
    private val context: Context,
    private val dialogTitle: String,
    private val devicesInMode: List<String>,
) : () -> Unit {
    override fun invoke() {
        val builder =
            AlertDialog.Builder(
                context,
                R.style.AlertDialogTheme,
            )
        builder.setTitle(dialogTitle)
        builder.setMessage(devicesInMode.joinToString(",\n"))
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()
    }
}
