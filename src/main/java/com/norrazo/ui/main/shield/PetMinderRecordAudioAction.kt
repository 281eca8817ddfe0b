/*
 * Starts PetMinder recording after checking microphone permission. If permission is granted and no
 * audio path is set, the view model moves straight to the IDLE view state. If a path exists, it
 * moves only after the user confirms the overwrite. Without permission, the system permission
 * request is launched.
 */
package com.norrazo.ui.main.shield

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat

import com.norrazo.R

/*****************************
 * Button functions
 *****************************/

/**
 * This is a handler for when the record audio function is called
 *
 * @property context
 * @property activity
 * @property requestPermissionLauncher
 * @property audioPath
 */
internal class PetMinderRecordAudioAction(
    private val context: Context,
    private val activity: PetMinderAudioActivity,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val audioPath: State<String?>
) : () -> Unit {
    override fun invoke() {
        // The when subject is the granted constant, so this branch matches only when
        // checkSelfPermission returns PERMISSION_GRANTED, and any other result falls to else.
        when (PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) -> {
                if(audioPath.value == null) {
                    activity.viewModel.setPetMinderViewState(PetMinderViewStates.IDLE)
                } else {
                    // An existing recording is replaced only after the user taps the overwrite
                    // button; Cancel leaves everything unchanged.
                    AlertDialog.Builder(context, R.style.AlertDialogTheme)
                        .setTitle(R.string.common_are_you_sure)
                        .setMessage(activity.getString(R.string.pet_minder_recording_warning))
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.overwrite_setting) { _, _ ->
                            activity.viewModel.setPetMinderViewState(PetMinderViewStates.IDLE)
                        }.show()
                }
            }
            else -> {
                // The launcher's Boolean result is handled where it was registered; this action
                // does not run itself again.
                requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }
}
