/*
 * Shows a screen where the user types a new email address twice and then asks the view model to
 * check it. All screen state lives in the activity's view model as LiveData, which the composable
 * observes, so each typed character goes to the view model and comes back as the new field value.
 * A single nullable flag, emailVerificationPending, drives the phases: while it is null the fields
 * are editable and the send button is visible. Any non-null value locks both fields, and true also
 * opens a dialog that closes the screen.
 */
package com.norrazo.ui.main.profile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.utilities.Utils

class ChangeEmailActivity : ComponentActivity() {

    /**
     * Created through viewModels(), so the instance is kept across configuration changes and typed
     * text survives a rotation.
     */
    val viewModel : ChangeEmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                Scaffold(topBar = {
                    IconButton(onClick = { onBackPressedDispatcher.onBackPressed() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }) {
                    ChangeEmail()
                }
            }
        }
    }

    @Composable
    fun ChangeEmail() {
        val newEmail by viewModel.newEmail.observeAsState()
        val confirmEmail by viewModel.confirmEmail.observeAsState()
        // The explicit null initial value puts the screen in its editable phase until the view
        // model publishes true or false.
        val emailVerificationPending by viewModel.emailVerificationPending.observeAsState(null)
        Column(modifier = Modifier.padding(paddingLarge).clearKeyboardOnClick(),
            Arrangement.Top,
            Alignment.Start) {
            ColumnSpacerLarge()
            Text(stringResource(R.string.change_email_text))
            ColumnSpacerLarge()
            TextFieldInput(modifier = Modifier
                .fillMaxWidth(),
                input = newEmail,
                hint = stringResource(R.string.change_email_new),
                isError = Utils.isEmailInvalid(newEmail ?: "") || newEmail.isNullOrBlank(),
                errorMessage = stringResource(R.string.user_email_incorrect),
                textCallback = { viewModel.setNewEmail(it) },
                enabled = emailVerificationPending == null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next))
            ColumnSpacerMedium()
            TextFieldInput(modifier = Modifier
                .fillMaxWidth(),
                input = confirmEmail,
                hint = stringResource(R.string.change_email_confirm),
                isError = newEmail != confirmEmail,
                errorMessage = stringResource(R.string.change_email_confirm_same),
                textCallback = { viewModel.setConfirmEmail(it) },
                enabled = emailVerificationPending == null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done))
            FillColumn()
            AnimatedVisibility(visible = emailVerificationPending == false) {
            }
            // Keyed on the flag, the effect runs once per change of its value rather than on every
            // recomposition, so the dialog is not shown repeatedly.
            LaunchedEffect(emailVerificationPending) {
                if (emailVerificationPending == true) {
                    // The dialog cannot be dismissed by tapping outside it or pressing back; its
                    // only button finishes the activity. The current newEmail value is inserted
                    // into the message.
                    AlertDialog.Builder(this@ChangeEmailActivity, R.style.AlertDialogTheme)
                        .setMessage(getString(R.string.change_email_address_check_email, newEmail ?: ""))
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_ok) { _, _ -> finish() }
                        .show()
                }
            }
            // As soon as the flag leaves null, the button animates out, so it cannot be pressed a
            // second time.
            AnimatedVisibility(visible = emailVerificationPending == null) {
                LargeButton(enabled = newEmail.isNullOrBlank().not()
                        && newEmail == confirmEmail
                        && Utils.isEmailInvalid(newEmail ?: "").not(),
                    text = stringResource(R.string.change_email_send)) {
                    // Passes the entered address and this activity to the view model; this screen
                    // reacts only to later changes of emailVerificationPending.
                    viewModel.checkEmailAvailability(newEmail ?: "", this@ChangeEmailActivity)
                }
            }
            ColumnSpacerExtraLarge()
        }
    }
}
