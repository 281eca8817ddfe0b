package com.norrazo.ui.main.profile

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.window.Dialog
import com.norrazo.R
import com.norrazo.network.models.clips.DeleteAllClips
import com.norrazo.network.models.users.Contact
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal typealias ProfileActivityRemoveAccountCallback = RemoveAccountCallback
internal typealias ProfileActivityUnregisterCallback = UnregisterNotificationCallback

/** The name dialog's fields and buttons: edits go to the view model, Save sends them. */
@Composable
internal fun ProfileActivityNameFields(activity: ProfileActivity, firstName: String?, lastName: String?, isSavingName: Boolean?) {
    Column(Modifier.padding(paddingMedium)) {
        OutlinedTextField(firstName ?: "", ProfileNameFirstNameChange(activity), label = { Text(stringResource(R.string.registration_first_name_hint)) }, singleLine = true)
        OutlinedTextField(lastName ?: "", ProfileNameLastNameChange(activity), label = { Text(stringResource(R.string.registration_last_name_hint)) }, singleLine = true)
        DialogButtons(isSavingName == true, ProfileNameDialogDismiss(activity), ProfileNameSave(activity))
    }
}

/** The password dialog's fields and buttons; the server answers whether the current password is right. */
@Composable
internal fun ProfileActivityPasswordFields(
    activity: ProfileActivity,
    isChangingPassword: Boolean?,
    oldPassword: MutableState<String>,
    newPassword: MutableState<String>
) {
    Column(Modifier.padding(paddingMedium)) {
        OutlinedTextField(oldPassword.value, { oldPassword.value = it }, label = { Text(stringResource(R.string.sign_in_password_hint)) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        OutlinedTextField(newPassword.value, { newPassword.value = it }, label = { Text(stringResource(R.string.registration_password_hint)) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        DialogButtons(isChangingPassword == true, { activity.viewModel.openPasswordDialog.value = false }) {
            val toast = { msgId: Int -> Toast.makeText(activity, msgId, Toast.LENGTH_LONG).show() }
            val error = if (oldPassword.value.isBlank()) R.string.user_password_blank else Utils.isPasswordInvalidErrorMessage(newPassword.value)
            if (error != null) toast(error)
            else activity.viewModel.changePassword(oldPassword.value, newPassword.value, toast) { toast(R.string.password_change_title) }
        }
    }
}

@Composable
private fun DialogButtons(isSaving: Boolean, onCancel: () -> Unit, onSave: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        if (isSaving) CircularProgressIndicator()
        TextButton(onClick = onCancel, enabled = !isSaving) { Text(stringResource(R.string.common_cancel)) }
        TextButton(onClick = onSave, enabled = !isSaving) { Text(stringResource(R.string.common_save)) }
    }
}

@Composable
internal fun ProfileActivityEmergencyContacts(activity: ProfileActivity, contacts: List<Contact>?) =
    EmergencyContactInformationContent(rememberUpdatedState(contacts), activity).invoke()

@Composable
internal fun ProfileActivityContactsText(contacts: List<Contact>?) = ContactsTitleContent(rememberUpdatedState(contacts)).invoke()

@Composable
internal fun ProfileActivitySettingsText(isMobile: Boolean) = PersonalInformationTitleContent(isMobile).invoke()

@Composable
internal fun ProfileActivityProfessionalMonitoringText() =
    LocaleTitleContent(stringResource(R.string.subscriptions_profmon_extra_title)).invoke()

/** Blocks the profile while its data loads. */
@Composable
internal fun LoadingDialog(onClose: () -> Unit) = Dialog(onDismissRequest = onClose) { CircularProgressIndicator() }

internal object ProfileButtonContents {
    val addContactButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.subscriptions_profmon_contacts_add)) }
}

/** Clears the local clips once the cloud reports that all of them are deleted. */
internal class ProfileActivityClearClipsCallback(private val activity: ProfileActivity) : Callback<DeleteAllClips> {
    override fun onResponse(call: Call<DeleteAllClips>, response: Response<DeleteAllClips>) {
        activity.loadingDialog.dismiss()
        if (response.body()?.allClipsDeleted == true) {
            Utils.clearClipDatabase()
            PlaybackRepository.clear()
            Toast.makeText(activity, R.string.clear_playback_success, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, R.string.msg_admin_action_fail, Toast.LENGTH_LONG).show()
        }
    }

    override fun onFailure(call: Call<DeleteAllClips>, t: Throwable) {
        activity.loadingDialog.dismiss()
        Toast.makeText(activity, R.string.msg_admin_action_fail, Toast.LENGTH_LONG).show()
    }
}
