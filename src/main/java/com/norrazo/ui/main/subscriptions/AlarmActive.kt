/*
 * Compose screens and helpers for an alarm that has gone off: a red full-screen notice, a control
 * panel whose content follows the AlarmState, and a PIN dialog for cancelling. Every screen reads
 * AlarmViewModel through LiveData turned into Compose state with observeAsState, so changes in the
 * view model recompose the UI. The buttons act only through view model calls or
 * ModesRepository.changeMode. The view model's openCancelAlarmPinDialog flag decides whether the
 * control panel or the PIN dialog is drawn. The panel button, the dialog and the biometric prompt
 * all end in cancelAlarm, which checks the PIN length and picks a cancel path from the current
 * state.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textTitle
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

/**
 * Full-screen red notice that the alarm is active, with the alarm id in the subtitle and a close
 * button in the top corner. Visibility is local state: closing fades the notice out and calls
 * onDone, but changes nothing in the view model, so the caller must handle onDone if the notice is
 * to stay gone.
 */
@Composable
fun AlarmFullScreenUI(
    alarmViewModel: AlarmViewModel,
    onDone: () -> Unit = {}
) {
    // Null until the LiveData has a value; the subtitle then shows "1" in its place.
    val alarmId by alarmViewModel.getAlarmId().observeAsState()
    val alertRedColor = colorResource(R.color.alert_red)
    // Held with remember, so once closed the notice stays hidden across recompositions, while a
    // new instance of this composable starts visible again.
    val showState = remember { mutableStateOf(true) }
    FadeAnimatedVisibility(
        visible = showState.value,
        content = {
            Surface(
                color = alertRedColor,
                contentColor = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = alertRedColor),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A weight with fill set to false lets this spacer take the free width,
                        // which pushes the close button to the right end of the row.
                        Spacer(
                            modifier = Modifier.weight(1f, false)
                        )
                        // The local flag is cleared first so FadeAnimatedVisibility starts its
                        // fade, and only then is the caller told through onDone.
                        IconButton(onClick = { showState.value = false; onDone() }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.cd_icon_close),
                                tint = Color.White
                            )
                        }
                    }
                    // Pushes the title block down by a share of the free height but never by less
                    // than paddingLarge, so a short screen still keeps a gap below the close row.
                    Spacer(
                        modifier = Modifier
                            .weight(1f, false)
                            .defaultMinSize(minHeight = paddingLarge)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_outline_alarm_red_24),
                            contentDescription = null
                        )
                        ColumnSpacerSmall()
                        // The string is upper-cased at runtime, so translations need not be
                        // written in capitals.
                        Title(
                            text = stringResource(R.string.alarmactive_alarm_is_active).uppercase(),
                            fontSize = MaterialTheme.typography.h5.fontSize,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    ColumnSpacerLarge()
                    // The alarm id is a format argument of the string resource; before getAlarmId
                    // emits, "1" is passed instead.
                    Subtitle(
                        text = stringResource(
                            R.string.alarmactive_claim_checkup_from_professionals,
                            alarmId ?: "1"
                        ),
                        modifier = Modifier.padding(horizontal = paddingMedium),
                        textAlign = TextAlign.Center
                    )
                    ColumnSpacerMedium()
                }
            }
        }
    )
}

/**
 * Panel showing the current alarm state together with the actions available to cancel it.
 */
@Composable
fun AlarmControlUI(
    alarmViewModel: AlarmViewModel,
) {
    // Captured here for the Toast messages that cancelAlarm and the failure callbacks show.
    val context = LocalContext.current
    val alarmState by alarmViewModel.getAlarmState().observeAsState()
    // Null until the view model emits; the checks below compare with false, so an unknown test
    // mode is treated like test mode on.
    val testMode by alarmViewModel.getTestMode().observeAsState()
    // Nothing is drawn in the OFF state. A null state is not OFF, so before the LiveData emits,
    // the panel is still shown and falls through to the cancelled view below.
    if (alarmState == AlarmState.OFF)
        return

    // Only an exact true shows the dialog; false or null keeps the panel.
    val openCancelAlarmPinDialog by alarmViewModel.openCancelAlarmPinDialog.observeAsState()
    val focusManager = LocalFocusManager.current
    // False only while the alarm state LiveData has no value yet.
    val alarmProfessionalMonitored = alarmState != null
    // The backing has weight 1 and the panel below has none, so the backing takes all the height
    // the panel leaves free.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Backing above the panel; tapping it clears focus and dismisses an active alarm view
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .alpha(0.7f) // Background is semi transparent
                .background(Color.Black)
                .clickable(
                    onClick = {
                        focusManager.clearFocus()
                        if (alarmState == AlarmState.ACTIVE)
                            alarmViewModel.dismissAlarmControlView()
                    }
                )
        )
        // While the dialog flag is set, the dialog replaces the panel, but the dimmed backing
        // above stays in place.
        if (openCancelAlarmPinDialog == true) {
            CancelAlarmPinUI(model = alarmViewModel)
        } else {
            Surface {
                // The panel takes half the screen height and scrolls, so its buttons stay
                // reachable when the messages do not fit.
                Column(
                    modifier = Modifier
                        .fillMaxHeight(0.5f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Spacer(
                            modifier = Modifier.weight(1f)
                        )
                        // The same rule as the backing applies: only an ACTIVE alarm can be
                        // dismissed, and in any other state this button only clears focus. The
                        // state is read from the LiveData value at click time, not from the
                        // composed snapshot.
                        IconButton(onClick = {
                            focusManager.clearFocus()
                            if (alarmViewModel.getAlarmState().value == AlarmState.ACTIVE)
                                alarmViewModel.dismissAlarmControlView()
                        }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.cd_icon_close)
                            )
                        }
                    }
                    // ACTIVE and ENTRY have their own layouts. Every other value, including null
                    // before the LiveData emits, shows the cancelled message.
                    when (alarmState) {
                        AlarmState.ACTIVE -> {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingLarge),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Title(
                                    text = stringResource(R.string.alarmactive_alarm_status),
                                    color = MaterialTheme.colors.error
                                )
                                Title(
                                    text = stringResource(R.string.alarmactive_active),
                                    color = MaterialTheme.colors.error,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            ColumnSpacerMedium()
                            // The message follows testMode. When it is false, two messages are
                            // joined by a blank line, giving "message\n\nmessage_3". When it is
                            // true or still null, only the first message is shown.
                            Body(
                                text =
                                if (alarmProfessionalMonitored)
                                    if (testMode == false)
                                        stringResource(id = R.string.alarm_active_message) +
                                                "\n\n" +
                                                stringResource(id = R.string.alarm_active_message_3)
                                    else
                                        stringResource(id = R.string.alarm_active_message)
                                else
                                    stringResource(id = R.string.alarm_active_message_2),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingSmall),
                                textAlign = TextAlign.Center
                            )
                            // Keeps at least paddingMedium between the message and the buttons.
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = paddingMedium)
                            )
                            // Calls cancelAlarm without a PIN, so the length check is skipped.
                            // Because the state is ACTIVE rather than ENTRY, it goes straight to
                            // the view model's cancelAlarm with a null code, and a Toast appears
                            // only if that call reports failure.
                            Button(
                                onClick = {
                                    cancelAlarm(alarmViewModel, context, focusManager)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    contentColor = Color.White
                                )
                            ) {
                                // The label reads stay_calm outside test mode and cancel_alarm
                                // when testMode is true or not yet known.
                                Body(
                                    text = stringResource(
                                        if (testMode == false)
                                            R.string.alarmactive_stay_calm
                                        else
                                            R.string.alarmactive_cancel_alarm
                                    ),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            ColumnSpacerSmall()
                            // Only sets the dialog flag in the view model; the recomposition at
                            // the flag check above then swaps this panel for CancelAlarmPinUI.
                            Button(
                                onClick = {
                                    alarmViewModel.openCancelAlarmPinDialog()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = MaterialTheme.colors.error,
                                    contentColor = Color.White
                                )
                            ) {
                                Body(
                                    text = stringResource(R.string.alarmactive_view_secret_pin),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // Entry detected: the user picks the mode the system goes into as the
                        // alarm is cancelled, or opens the PIN dialog.
                        AlarmState.ENTRY -> {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingLarge),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Title(
                                    text = stringResource(R.string.alarmactive_alarm_status),
                                    color = colorResource(R.color.orange_bg)
                                )
                                Title(
                                    text = stringResource(R.string.alarmactive_entry_detected_title),
                                    color = colorResource(R.color.orange_bg),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            ColumnSpacerMedium()
                            Body(
                                text = stringResource(id = R.string.alarmactive_entry_detected),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingSmall),
                                textAlign = TextAlign.Center
                            )
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = paddingMedium)
                            )
                            // The mode change is issued before the cancel request and does not
                            // wait for it, so HOME is requested even if cancelAlarm later reports
                            // failure. This path sends a null code straight to the view model and
                            // does not pass through validateAlarmCode, unlike the ENTRY branch of
                            // cancelAlarm below.
                            Button(
                                onClick = {
                                    ModesRepository.changeMode(Mode.HOME)
                                    alarmViewModel.cancelAlarm(null) {
                                        // Failure
                                        Toast.makeText(
                                            context,
                                            R.string.subscriptions_profmon_otp_invalid,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    contentColor = Color.White
                                )
                            ) {
                                Body(
                                    text = stringResource(
                                        R.string.alarmactive_cancel_alarm
                                    ),
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            ColumnSpacerSmall()
                            // Works like the button above but requests AWAY, and clears focus
                            // first.
                            Button(
                                onClick = {
                                    focusManager.clearFocus()
                                    ModesRepository.changeMode(Mode.AWAY)
                                    alarmViewModel.cancelAlarm(null) {
                                        // Failure
                                        Toast.makeText(
                                            context,
                                            R.string.subscriptions_profmon_otp_invalid,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(R.color.dark_blue),
                                    contentColor = Color.White
                                )
                            ) {
                                Body(
                                    text = stringResource(
                                        R.string.alarmactive_cancel_alarm_set_to_away
                                    ),
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            ColumnSpacerSmall()
                            // Opens the PIN dialog. In ENTRY, a PIN entered there is run through
                            // validateAlarmCode before the alarm is cancelled.
                            Button(
                                onClick = {
                                    focusManager.clearFocus()
                                    alarmViewModel.openCancelAlarmPinDialog()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = MaterialTheme.colors.error,
                                    contentColor = Color.White
                                )
                            ) {
                                Body(
                                    text = stringResource(R.string.alarmactive_view_secret_pin),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        else -> {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingLarge),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Title(
                                    text = stringResource(R.string.alarmactive_alarm_status),
                                    color = MaterialTheme.colors.primary
                                )
                                Title(
                                    text = stringResource(R.string.alarmactive_cancelled),
                                    color = MaterialTheme.colors.primary,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            ColumnSpacerSmall()
                            Body(
                                text = stringResource(
                                    R.string.alarmactive_alarm_cancelled_successfully
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingSmall),
                                textAlign = TextAlign.Center
                            )
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = paddingMedium)
                            )
                            // The backing and the close icon only clear focus in this state, so
                            // this button is what dismisses the panel here.
                            Button(
                                onClick = {
                                    alarmViewModel.dismissAlarmControlView()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = paddingMedium),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(id = R.color.modes_home),
                                    contentColor = Color.White
                                )
                            ) {
                                Body(
                                    text = stringResource(R.string.alarmactive_back),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    ColumnSpacerMedium()
                }
            }
        }
    }
}

/**
 * Dialog that asks for the secret PIN and offers an optional biometric route. While the view model
 * reports a cancel in progress, a spinner replaces the form. Tapping outside only clears the
 * dialog flag, but the close icon also dismisses the whole control view when no alarm state is
 * known.
 */
@Composable
private fun CancelAlarmPinUI(model: AlarmViewModel) {
    val context = LocalContext.current
    // Remembered at the top of the composable, outside the spinner branch, so typed digits survive
    // while the spinner shows and come back with the form. The value resets only when the dialog
    // leaves composition.
    val otpPin = remember { mutableStateOf("") }
    // Null is treated like false, so the form is shown until the view model reports a cancel in
    // progress.
    val isCancellingAlarm by model.isCancellingAlarm().observeAsState()
    val alarmState by model.getAlarmState().observeAsState()
    AlertDialog(
        onDismissRequest = {
            model.closeCancelAlarmPinDialog()
        },
        buttons = {
            val focusManager = LocalFocusManager.current
            Column(
                modifier = Modifier
                    .padding(
                        start = paddingSmall,
                        top = paddingMedium,
                        end = paddingSmall
                    )
                    .pointerInput(Unit) {
                        // pointerInput keyed on Unit installs the tap detector once; tapping empty
                        // space in the dialog clears focus and hides the keyboard.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The spinner replaces the whole form, including the close icon, so during a
                // cancel only a tap outside the dialog, through onDismissRequest, can close it.
                if (isCancellingAlarm == true) {
                    AnimatedVisibility(
                        visible = true,
                        content = {
                            CircularProgressIndicator()
                        }
                    )
                } else {
                    Box(contentAlignment = Alignment.Center) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                            // When the alarm state has no value, the control view is dismissed as
                            // well, so the user does not fall back to the panel's cancelled view.
                            IconButton(
                                onClick = {
                                    model.closeCancelAlarmPinDialog()
                                    if (model.getAlarmState().value == null)
                                        model.dismissAlarmControlView()
                                }
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = stringResource(R.string.cd_icon_close)
                                )
                            }
                        }
                        Subtitle(
                            text = stringResource(R.string.alarmactive_enter_pin),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(paddingMedium),
                            textAlign = TextAlign.Center
                        )
                    }
                    // NumberPassword gives a numeric keypad and masks the digits. The field
                    // accepts any length; the four-character rule is applied only in cancelAlarm.
                    TextField(
                        value = otpPin.value,
                        onValueChange = { otpPin.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = paddingExtraLarge,
                                top = paddingMedium,
                                end = paddingExtraLarge,
                                bottom = paddingSmall
                            ),
                        textStyle = TextStyle(
                            fontSize = textTitle,
                            textAlign = TextAlign.Center
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.NumberPassword,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = CancelAlarmOnDone(model, context, focusManager, otpPin)),
                        maxLines = 1,
                        colors = TextFieldDefaults.textFieldColors(
                            cursorColor = MaterialTheme.colors.error,
                            focusedIndicatorColor = MaterialTheme.colors.error
                        )
                    )
                    ColumnSpacerMedium()
                    // Checks the same authenticator set the prompt uses, so the biometric button
                    // appears only when the prompt can run. Any other result, such as no hardware
                    // or nothing enrolled, hides the button.
                    when (BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)) {
                        BiometricManager.BIOMETRIC_SUCCESS -> {
                            // The click handler comes from BiometricAuthAction, built with the
                            // model and context.
                            TextButton(
                                onClick = BiometricAuthAction(model, context),
                                modifier = Modifier.padding(horizontal = paddingMedium),
                                content = {
                                    Body(
                                        text = stringResource(R.string.alarmactive_cancel_alarm_use_biometrics)
                                    )
                                }
                            )
                        }
                    }
                    // The click handler is built by CancelAlarmAction from the model, context,
                    // focus manager and the pin state holder itself, not a copy of its current
                    // text.
                    Button(
                        onClick = CancelAlarmAction(model, context, focusManager, otpPin),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingMedium),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.error,
                            contentColor = Color.White
                        )
                    ) {
                        Body(
                            text = if (alarmState == AlarmState.ENTRY)
                                stringResource(R.string.alarmactive_cancel_alarm)
                            else
                                stringResource(R.string.alarmactive_cancel_alarm),
                            fontWeight = FontWeight.Bold
                        )
                    }
                    ColumnSpacerMedium()
                }
            }
        }
    )
}

/**
 * Cancel the alarm from a device running this app.
 */
internal fun cancelAlarm(
    alarmViewModel: AlarmViewModel,
    context: Context,
    focusManager: FocusManager? = null,
    otpPin: String? = null
) {
    // Focus is cleared first, forced, so the keyboard closes before a Toast or view model
    // reaction. With no focus manager, as on the biometric path, this step does nothing.
    focusManager?.clearFocus(true)
    // A null PIN skips the length check; this is how the panel button and the biometric path
    // cancel without a code. Any other PIN must be exactly four characters: "1234" goes on, while
    // "123" or "12345" shows the invalid Toast and nothing is sent. The characters are not checked
    // to be digits here.
    if (otpPin != null && otpPin.length != 4)
        Toast.makeText(context, R.string.subscriptions_profmon_otp_invalid, Toast.LENGTH_LONG)
            .show()
    else if (alarmViewModel.getAlarmState().value == AlarmState.ENTRY)
        // In ENTRY, the code is validated first, and only on success is the mode set to HOME and
        // the cancel sent. That cancel passes an empty failure callback, so a failed cancel after
        // a valid code shows no Toast.
        alarmViewModel.validateAlarmCode(otpPin, {
            ModesRepository.changeMode(Mode.HOME)
            // Gets the same otpPin that was just validated, which is null on the biometric path.
            alarmViewModel.cancelAlarm(otpPin, {})
        }, {
            // A validation failure shows the same invalid-code Toast as a length error, so the
            // user cannot tell the two apart.
            Toast.makeText(
                context,
                R.string.subscriptions_profmon_otp_invalid,
                Toast.LENGTH_LONG
            ).show()
        })
    else
        alarmViewModel.cancelAlarm(otpPin, {
            // Failure
            Toast.makeText(
                context,
                R.string.subscriptions_profmon_otp_invalid,
                Toast.LENGTH_LONG
            ).show()
        })
}

/**
 * Shows the system prompt for a weak biometric or the device PIN, pattern or password, and on
 * success cancels the alarm without a code. The context must be a FragmentActivity, because the
 * cast below throws for any other context.
 */
internal fun authenticateUserUsingBiometrics(alarmViewModel: AlarmViewModel, context: Context) {
    // The main executor runs the callbacks on the main thread, where the Toasts shown by
    // cancelAlarm can be created.
    val executor = ContextCompat.getMainExecutor(context)
    val biometricPrompt = BiometricPrompt(
        context as FragmentActivity,
        executor,
        object : BiometricPrompt.AuthenticationCallback() {
            // Errors, such as the user closing the prompt, are only passed to the superclass, so
            // the alarm and the dialog stay as they were.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
            }

            // Success goes through cancelAlarm with no focus manager and no PIN, so the
            // four-character check is skipped. In ENTRY, the null code is still sent to
            // validateAlarmCode first.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                cancelAlarm(alarmViewModel, context)
            }

            // A rejected fingerprint or face arrives here while the prompt stays open for another
            // try; nothing happens beyond the superclass call.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        }
    )
    // Because DEVICE_CREDENTIAL is allowed, the builder must not be given a negative button text,
    // which the biometric library rejects in that combination; the system prompt offers the device
    // credential itself.
    biometricPrompt.authenticate(
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.app_name))
            .setSubtitle(context.getString(R.string.alarmactive_prompt_biometric_subtitle))
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
    )
}
