/*
 * Handles the end of a mode edit sheet. A non-null mode opens the edit screen with that mode as
 * the "mode" extra.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent

internal class ModeEditResultHandler(
    private val modesViewModel: ModesViewModel,
    private val context: Context
): (String?) -> Unit {
    override fun invoke(mode: String?) = run {
        // Because of the semicolon, the sheet is hidden even when the mode is null.
        mode?.let {
            context.startActivity(Intent(context, ModesEditActivity::class.java).apply {
                putExtra("mode", mode)
            })
        }; modesViewModel.hideBottomSheetDialog()
    }
}
