/*
 * Defines the tiles of a menu grid, each pairing a label string and an icon with a click handler.
 * A caller shows the label and icon, then calls onClick with a context, an activity-result
 * launcher, the alarm view model and a navigation controller. Each handler uses only the arguments
 * it needs. Handlers navigate inside the NavController, start an activity, open an external URL or
 * confirm sign-out in a dialog.
 */
package com.norrazo.ui.main.devices

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.recordings.RecordingsActivity
import com.norrazo.ui.main.profile.ProfileActivity
import com.norrazo.ui.main.profile.SupportActivity
import com.norrazo.ui.main.singlepages.AboutActivity
import com.norrazo.ui.main.singlepages.DropBoxActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.logout

/**
 * All entries share one four-parameter signature in a fixed order, and each handler marks the
 * arguments it ignores with underscores.
 */
enum class GridOption(@StringRes val stringRes: Int, @DrawableRes val drawableRes: Int, val onClick: (context: Context, destroyAppActivityLauncher: ActivityResultLauncher<Intent>, alarmViewModel: AlarmViewModel, controller: NavController) -> Unit) {
    /**
     * Pops the current entry first, so "activities" replaces it instead of being stacked on top.
     */
    ACTIVITIES(R.string.title_menu_activities, R.drawable.ic_activities_view, onClick = { context, _, _, navController ->
        navController.popBackStack()
        navController.navigate("activities")
    }),
    /**
     * Only this entry uses the launcher, so the caller gets ProfileActivity's result; while an
     * alarm is active the screen is blocked and a long toast is shown instead.
     */
    PROFILE(R.string.title_menu_profile, R.drawable.ic_profile_v2, onClick = { context, destroyAppActivityLauncher, alarmViewModel, _ ->
        if (alarmViewModel.isAlarmNotActive()) {
            destroyAppActivityLauncher.launch(Intent(context, ProfileActivity::class.java))
        } else {
            Toast.makeText(
                    context,
                    R.string.alarm_active_disabled_function_message,
                    Toast.LENGTH_LONG
            ).show()
        }
    }),
    /**
     * Browser.EXTRA_APPLICATION_ID tags the view intent with this package, so a browser can reuse
     * one window for repeat launches; afterwards the long shutdown timer is set.
     */
    SHOP(R.string.title_shop_swann, R.drawable.ic_shop_swann_v2, onClick = { context, _, _, _ ->
        val url = context.getString(R.string.url_shop_swann)
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        context.startActivity(intent)
        MainRepository.setLongShutdownTimer()
    }),
    SAVED_PLAYBACKS(R.string.recordings, R.drawable.ic_recordings_v2, onClick = { context, _, _, _ ->
        context.startActivity(
                Intent(context, RecordingsActivity::class.java)
        )
    }),
    /**
     * The URL is read through the application context, and the intent is typed application/pdf so
     * only apps that handle PDFs match it.
     */
    MANUAL(R.string.title_menu_user_manual, R.drawable.ic_user_manual_v2, onClick = { context, _, _, _ ->
        val url = NorraZoApplication.context.getString(R.string.url_user_manual_pdf)
        val uri = Uri.parse(url)

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

        try {
            context.startActivity(intent)
            // Reached only when startActivity returned without throwing.
            MainRepository.setLongShutdownTimer()

        } catch (e: ActivityNotFoundException) {
            // With no app able to open the PDF, startActivity throws ActivityNotFoundException and
            // this short toast is shown instead.
            Toast.makeText(context, R.string.no_pdf_reader_found, Toast.LENGTH_SHORT).show()

        }
    }),
    ABOUT(R.string.title_about, R.drawable.ic_about_v2, onClick = { context, _, _, _ ->
        context.startActivity(Intent(context, AboutActivity::class.java))
    }),
    SUPPORT(R.string.title_support, R.drawable.ic_support_v2, onClick = { context, _, _, _ ->
        context.startActivity(Intent(context, SupportActivity::class.java))
    }),
    DROPBOX(R.string.title_menu_dropbox, R.drawable.ic_cloud_storage_v2, onClick = { context, _, _, _ ->
        context.startActivity(
                Intent(context, DropBoxActivity::class.java)
        )
    }),
    SIGN_OUT(R.string.title_menu_logout, R.drawable.ic_sign_out, onClick = { context, _, _, _ ->
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.apply {
            setTitle(R.string.title_signout)
            // The warning text changes when MainRepository reports a BLE device.
            setMessage(if (MainRepository.hasBLEDevice()) R.string.signout_warning_ble else R.string.signout_warning)
            setPositiveButton(R.string.common_ok) { _, _ ->
                logout {
                    (context as MainActivity).apply {
                        clearData()
                        finishTaskAndTerminateTutk(false)
                    }
                }
            }
            // A null listener makes Cancel simply dismiss the dialog.
            setNegativeButton(R.string.common_cancel, null)
        }.show()
    })
}
