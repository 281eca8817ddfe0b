/*
 * Asks the user to confirm leaving with unsaved changes. Leave reports RESULT_OK, clears the
 * activity's view models and finishes, while Cancel just dismisses the dialog.
 */
package com.norrazo.ui.main.pair.rs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norrazo.R

class UnsavedChangesDialog(private val activity: PairRaySharpActivity) : () -> Unit {
    override fun invoke() {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        builder.setTitle(R.string.unsaved_changes_title)
        builder.setMessage(R.string.unsaved_changes_message)
        builder.setPositiveButton(R.string.common_leave) { _, _ ->
            activity.setResult(Activity.RESULT_OK)
            // Clearing the store before finish disposes the view models holding the edited state.
            activity.viewModelStore.clear()
            activity.finish()
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }
}
