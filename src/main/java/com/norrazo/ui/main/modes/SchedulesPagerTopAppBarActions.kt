/*
 * Builds the app bar's overflow icon and dropdown, whose open state lives in the caller's
 * MutableState. One item opens the custom add screen, one opens the template screen after a
 * confirm dialog, and one deletes every schedule on the device service behind a confirm dialog and
 * the activity's loading overlay.
 */
package com.norrazo.ui.main.modes

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.compose.Colour
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Composable
fun RowScope.SchedulesPagerTopAppBarActions(activity: SchedulesPagerActivity, displayMenu: MutableState<Boolean>) {
    // Flipping the shared flag means a second tap on the icon closes a menu that is already open.
    IconButton(onClick = { displayMenu.value = !displayMenu.value }) {
        Icon(painterResource(R.drawable.ic_more_vert_24dp),
            stringResource(R.string.common_options),
            tint = Colour.OnPrimary())
    }
    // Only a dismissal or the delete confirmation set the flag back to false.
    DropdownMenu(
        expanded = displayMenu.value,
        onDismissRequest = { displayMenu.value = false },
        modifier = Modifier.defaultMinSize(minWidth = 200.dp)
    ) {
        DropdownMenuItem(
            onClick = { activity.startActivity(Intent(activity, SchedulesAddActivity::class.java)) }
        ) { Text(stringResource(R.string.schedules_setup_custom)) }
        // The template screen opens only after the user confirms; cancel just closes the dialog.
        DropdownMenuItem(
            onClick = {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                builder.setTitle(R.string.schedules_setup_basic)
                builder.setMessage(activity.getString(R.string.schedules_basic_message))
                builder.setPositiveButton(R.string.confirm) { _, _ ->
                    activity.startActivity(Intent(builder.context, SchedulesTemplateActivity::class.java))
                }
                builder.setNegativeButton(R.string.common_cancel, null)
                builder.show()
            }
        ) { Text(stringResource(R.string.schedules_setup_basic)) }
        DropdownMenuItem(
            onClick = {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                builder.setTitle(R.string.schedules_delete_all_title)
                builder.setMessage(R.string.delete_message)
                builder.setPositiveButton(R.string.bt_delete) { _, _ ->
                    displayMenu.value = false
                    // The overlay is shown before the request is queued and hidden in both
                    // callbacks, so it covers the screen until the call settles.
                    activity.binding.schedulesPagerLoading.visibility = View.VISIBLE
                    // On Android, Retrofit delivers enqueue callbacks on the main thread, which
                    // lets them touch the views directly.
                    getDeviceRetrofitService().deleteAllSchedules().enqueue(object : Callback<CloudGeneralResponse> {
                        override fun onResponse(
                            call: Call<CloudGeneralResponse>,
                            response: Response<CloudGeneralResponse>
                        ) {
                            // A null body or a status of false skips clearing the repository, so
                            // the local list stays as it was unless the server confirms.
                            if(response.body()?.status == true) {
                                SchedulesRepository.setSchedules(listOf())
                                activity.finish()
                            }
                            activity.binding.schedulesPagerLoading.visibility = View.GONE
                        }
                        // A network or conversion failure only hides the overlay and leaves the
                        // schedules as they were.
                        override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) { activity.binding.schedulesPagerLoading.visibility = View.GONE }
                    })
                }
                builder.setNegativeButton(R.string.common_cancel, null)
                builder.show()
            }
        ) { Text(stringResource(R.string.schedules_delete_all_title)) }
    }
}
