/*
 * Builds the app bar actions for the pet minder screen from the current page state. INFO shows no
 * action. EDIT shows a delete icon that asks for confirmation before removing the pet. Every other
 * state shows an info icon that switches the page to INFO. Removal shows LOADING and then either
 * moves to SUCCESS or restores the earlier state with an error toast.
 */
package com.norrazo.ui.main.shield

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.R
import com.norrazo.network.models.shield.Pet

class PetMinderAppBarContent(
    private val pageState: State<PetMinderPageState>,
    private val activity: PetMinderActivity,
    private val newPetState: State<Pet>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading pageState.value here makes the bar recompose whenever the page state changes.
        when (pageState.value) {
            PetMinderPageState.INFO -> {}
            PetMinderPageState.EDIT -> IconButton(
                onClick = {
                    val alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme_StrongNegative)
                    alertDialog.setTitle(R.string.common_are_you_sure)
                    alertDialog.setMessage(R.string.delete_message)
                    alertDialog.setPositiveButton(R.string.motion_detection_mask_remove) { _, _ ->
                        val previousState = activity.viewModel.state.value as PetMinderPageState
                        activity.viewModel.changePageState(PetMinderPageState.LOADING)
                        // Removes whichever pet newPetState holds at the moment of confirmation,
                        // not when the bar was composed.
                        activity.viewModel.removePet(newPetState.value) { result ->
                            if (result) {
                                activity.viewModel.changePageState(PetMinderPageState.SUCCESS)
                            } else {
                                activity.viewModel.changePageState(previousState)
                                Toast.makeText(
                                    activity,
                                    R.string.msg_update_settings_fail_1,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                    alertDialog.setNegativeButton(R.string.bt_cancel, null)
                    alertDialog.show()
                }
            ) { PetMinderDeleteIcon() }
            else -> IconButton(onClick = { activity.viewModel.changePageState(PetMinderPageState.INFO) }) {
                PetMinderInfoIcon()
            }
        }
    }
}
