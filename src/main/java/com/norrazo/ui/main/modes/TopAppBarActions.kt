/*
 * Adds an overflow button and a dropdown menu to a top app bar row, with two entries that each
 * open a confirmation dialog. Whether the menu is open lives in the caller's displayMenu state,
 * which the button toggles and a dismiss clears. The first entry asks the server to delete all
 * schedules and, on a successful reply, empties the local repository and closes the activity. The
 * second entry opens the template screen.
 */
package com.norrazo.ui.main.modes

import android.app.AlertDialog
import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.repositories.SchedulesRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Composable
fun RowScope.TopAppBarActions(displayMenu: MutableState<Boolean>, activity: SchedulesEditActivity) {
    // Toggling rather than setting true lets a second tap on the button close the menu again.
    IconButton(
        onClick = { displayMenu.value = !displayMenu.value }
    ) {
        Icon(Icons.Filled.MoreVert, contentDescription = null)
    }

    // The menu shows only while displayMenu is true; tapping outside it triggers onDismissRequest,
    // which sets it back to false.
    DropdownMenu(
        expanded = displayMenu.value,
        onDismissRequest = { displayMenu.value = false },
        modifier = Modifier.defaultMinSize(minWidth = 200.dp),
    ) {
        DropdownMenuItem(
            onClick = {
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                with(builder)
                {
                    setTitle(activity.getString(R.string.schedules_delete_all_title))
                    setMessage(R.string.delete_message)
                    // The delete request is sent only after the user confirms, and enqueue runs it
                    // asynchronously, so the dialog is gone before any reply arrives.
                    setPositiveButton(R.string.bt_delete) { _, _ ->
                        getDeviceRetrofitService().deleteAllSchedules()
                            .enqueue(object : Callback<CloudGeneralResponse> {
                                override fun onResponse(
                                    call: Call<CloudGeneralResponse>,
                                    response: Response<CloudGeneralResponse>
                                ) {
                                    // A missing body, as Retrofit gives for a non-2xx reply, or a
                                    // status that is false or null leaves local schedules and the
                                    // screen unchanged.
                                    response.body()?.let {
                                        if (it.status == true) {
                                            // Clearing the repository before finish keeps the
                                            // local list matching the emptied server data once
                                            // this screen closes.
                                            SchedulesRepository.setSchedules(emptyList())
                                            activity.finish()
                                        }
                                    }
                                }

                                // Network failures are swallowed, so no message is shown and the
                                // screen stays open.
                                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) = Unit

                            })
                    }
                    // A null listener means Cancel only dismisses the dialog.
                    setNegativeButton(R.string.common_cancel, null)
                    show()
                }
            },
            content = { Text(stringResource(R.string.schedules_delete_all_title)) }
        )

        DropdownMenuItem(
            onClick = {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                with(builder) {
                    setTitle(R.string.schedules_setup_basic)
                    // Confirming starts the template activity without finishing this one, so going
                    // back returns here.
                    setPositiveButton(R.string.confirm) { _, _ ->
                        activity.startActivity(
                            Intent(
                                context,
                                SchedulesTemplateActivity::class.java
                            )
                        )
                    }
                    setNegativeButton(R.string.common_cancel, null)
                    show()
                }
            },
            content = { Text(stringResource(R.string.schedules_setup_basic)) }
        )
    }
}
