/*
 * Flips test mode through the activity's view model. When invoked, it closes the warning dialog,
 * marks a change as in progress, and asks for the opposite of the current test-mode value.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.R

internal class TestModeToggleAction(
    private val activity: SubscriptionsProfmonSettingsActivity,
    private val showTestModeWarningDialog: MutableState<Boolean>,
    private val isChangingToTestMode: MutableState<Boolean>,
    private val testMode: State<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showTestModeWarningDialog.value = false
        // This stays true until one of the two callbacks below clears it.
        isChangingToTestMode.value = true
        activity.viewModel.setTestMode(
            !testMode.value,
            {
                // The callback that shows the error toast also clears the in-progress flag, so the
                // flag is reset on both outcomes.
                isChangingToTestMode.value = false
                Toast.makeText(activity, R.string.general_error, Toast.LENGTH_SHORT).show()
            },
            { isChangingToTestMode.value = false }
        )
    }
}
