/*
 * Collects a subscriber's first and last name, mobile number with country code, and a four-digit
 * PIN into SubscriptionsViewModel, then gates progress on one-time-code verification of the mobile
 * number. PersonalDetailsView reads and writes every field through the view model's LiveData, and
 * its main button either opens VerifyOTPDialog with a freshly requested code or, if the stored
 * verified number still matches the entered number, advances the host activity directly.
 * VerifyOTPDialog switches its buttons on the verified-number state (empty string, null, or a
 * value) and closes itself two seconds after verification succeeds.
 * authenticateUserUsingBiometrics fills the PIN from the stored alarm code after a biometric or
 * device-credential prompt succeeds.
 */
package com.norrazo.ui.main.subscriptions.composable

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norrazo.R
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.PageIndicator
import com.norrazo.ui.compose.composable.PhoneNumberTextField
import com.norrazo.ui.compose.composable.SecondaryButton
import com.norrazo.ui.compose.composable.StepsTitleDescription
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPersonalDetailsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

/**
 * Renders the personal-details form. The host activity type decides several branches: the
 * biometric button appears only under the container activity, the Continue label and page
 * indicator appear only under the profmon pager, and navigation calls use safe casts so only the
 * matching activity's onNext or onDone runs.
 */
@Composable
fun PersonalDetailsView(viewModel: SubscriptionsViewModel, mobileSubscription: Boolean = false) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current

    // Falls back to 60 until the LiveData emits, so the delay selector below always has a value to
    // match against the steps.
    val exitEntryDelay by viewModel.getExitEntryDelay().observeAsState(60)

    val firstName by viewModel.getFirstName().observeAsState()
    val lastName by viewModel.getLastName().observeAsState()

    val mobileNumber by viewModel.getMobileNumber().observeAsState()
    val pin by viewModel.getPin().observeAsState()
    val isPersonalDetailsValid by viewModel.personalDetailsValidated().observeAsState()

    // Remembered per composition, so the dialog's open state survives recomposition but resets if
    // this view leaves the composition.
    var openOTPDialog by remember { mutableStateOf(false) }

    val mobileNumberCountryCode by viewModel.getMobileNumberCountryCode().observeAsState()

    if (openOTPDialog) {
        // The phone number is formatted from the view model's current country code value and the
        // observed mobile number, for display in the dialog's dismiss slot.
        VerifyOTPDialog(
            viewModel = viewModel,
            phoneNumber = Utils.getFormattedPhoneNumber(
                viewModel.getMobileNumberCountryCode().value,
                mobileNumber
            ),
            onDismissRequest = {
                openOTPDialog = false

                if (viewModel.getVerifiedMobileNumber().value?.isNotBlank() == true) {
                    (context as? SubscriptionsMobilePagerActivity)?.onNext()
                    (context as? SubscriptionsProfmonPagerActivity)?.onNext()
                    (context as? SubscriptionsProfmonPersonalDetailsContainerActivity)?.onDone()
                }
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxHeight()
    ) {
        // weight(1f) gives this scrolling column all height not used by the buttons below, keeping
        // the debug, main and indicator controls pinned at the bottom while the fields scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .clearKeyboardOnClick(localFocusManager)
                .padding(horizontal = paddingLarge)
                .verticalScroll(rememberScrollState())
                .animateContentSize()
        ) {
            ColumnSpacerMedium()

            // The field shows an error while the name is null or blank, so an empty form opens
            // with both name fields already flagged.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(1.0f),
                value = firstName,
                label = stringResource(id = R.string.registration_first_name_hint),
                leadingIcon = {
                    Icon(Icons.Default.Person, contentDescription = null)
                },
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = {
                        localFocusManager.moveFocus(FocusDirection.Down)
                    }
                ),
                isError = firstName.isNullOrBlank(),
                errorMessage = stringResource(id = R.string.subscriptions_profmon_full_name_error_message)
            ) {
                viewModel.setFirstName(it)
            }

            ColumnSpacerSmall()

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(1.0f),
                value = lastName,
                label = stringResource(id = R.string.registration_last_name_hint),
                leadingIcon = {
                    Icon(Icons.Default.Person, contentDescription = null)
                },
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = {
                        localFocusManager.moveFocus(FocusDirection.Down)
                    }
                ),
                isError = lastName.isNullOrBlank(),
                errorMessage = stringResource(id = R.string.subscriptions_profmon_full_name_error_message)
            ) {
                viewModel.setLastName(it)
            }

            ColumnSpacerSmall()

            Body2(stringResource(id = R.string.subscriptions_profmon_full_name_description))

            ColumnSpacerMedium()

            // A missing or unsupported country code gives indexOf a result of -1, which is passed
            // to PhoneNumberTextField unchanged.
            val countryCodes = SubscriptionsViewModel.supportedCountryCodes

            PhoneNumberTextField(
                mobileNumber = mobileNumber,
                countryCodes = countryCodes,
                selectedCountryIndex = countryCodes.indexOf(mobileNumberCountryCode),
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = {
                        localFocusManager.moveFocus(FocusDirection.Down)
                    }
                ),
                onCountrySelected = { viewModel.setMobileNumberCountryCode(it) }
            ) {
                viewModel.setMobileNumber(it)
            }

            ColumnSpacerSmall()

            Body2(stringResource(id = R.string.subscriptions_profmon_mobile_phone_number_description))

            ColumnSpacerMedium()

            // Null counts as the wrong length, since null?.length is null and null != 4. For
            // example, "12" gives the first message, a four-digit entry listed in invalidPins
            // gives the second, and any other four-digit entry gives no message.
            val pinErrorMessage = if (pin?.length != 4) {
                stringResource(id = R.string.subscriptions_profmon_pin_error_message_1)
            } else if (SubscriptionsViewModel.invalidPins.contains(pin)) {
                stringResource(id = R.string.subscriptions_profmon_pin_error_message_2)
            } else {
                null
            }

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(1.0f),
                value = pin,
                label = stringResource(id = R.string.subscriptions_profmon_pin),
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null)
                },
                isError = pin?.length != 4 || SubscriptionsViewModel.invalidPins.contains(pin),
                errorMessage = pinErrorMessage,
                keyboardType = KeyboardType.NumberPassword,
                keyboardActions = KeyboardActions(
                    onDone = {
                        localFocusManager.clearFocus()
                    }
                ),
                maxLength = 4
            ) {
                // Input of up to four characters is stored; reaching four drops focus to close the
                // keyboard, while a shorter entry containing an asterisk clears the PIN entirely.
                // Longer input is ignored unless it contains asterisks, which are stripped: "12*"
                // becomes "", and "1234*" becomes "1234".
                if (it.length <= 4) {
                    viewModel.setPin(it)

                    if (it.length == 4) {
                        localFocusManager.clearFocus()
                    } else if (it.contains("*")) {
                        viewModel.setPin("")
                    }
                } else if (it.contains("*")) {
                    viewModel.setPin(it.replace("*", ""))
                }
            }

            ColumnSpacerSmall()

            Body2(stringResource(id = R.string.subscriptions_profmon_pin_description))

            ColumnSpacerMedium()

            // The button is offered only when the host is the container activity and the device
            // reports BIOMETRIC_SUCCESS for weak biometrics or device credential, the same
            // authenticator set the prompt later requests.
            if (context is SubscriptionsProfmonPersonalDetailsContainerActivity) {
                val canUseBiometricAuthentication =
                    BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK or DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS

                if (canUseBiometricAuthentication) {
                    Button(
                        onClick = {
                            authenticateUserUsingBiometrics(viewModel, context)
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = "Use Biometrics")
                    }
                    ColumnSpacerMedium()
                }
            }

            // The entry/exit delay selector is shown only when the devices are not all BLE and the
            // subscription is not mobile.
            if (!MainRepository.onlyHaveBleDevices() && !SubscriptionRepository.isMobile()) {
                val exitEntryDelaySteps = viewModel.getExitEntryDelaySteps()
                // first requires the observed delay to equal one of the step values; with the
                // initial 60, a step of value 60 must exist, or first throws
                // NoSuchElementException.
                val currentExitEntryDelaySteps =
                    viewModel.getExitEntryDelaySteps().first { it.value == exitEntryDelay }

                StepsTitleDescription(
                    title = stringResource(id = R.string.subscriptions_profmon_entry_exit_delay),
                    description = stringResource(id = R.string.subscriptions_profmon_entry_exit_delay_description),
                    data = exitEntryDelaySteps,
                    selection = currentExitEntryDelaySteps
                ) {
                    // Only the chosen step's value is written back; the selection shown is
                    // re-derived from the observed delay on the next recomposition.
                    viewModel.setExitEntryDelay(it.value)
                }
            }

            ColumnSpacerExtraLarge()
        }

        // The debug skip appears only when the stored cloud mode is exactly "qa", and it is
        // enabled under the same validity flag as the main button.
        if (SharedPreferenceUtils.getCloudMode() == "qa") {
            Button(
                onClick = {
                    viewModel.debugSkipVerifyPhoneNumber()

                    (context as? SubscriptionsMobilePagerActivity)?.onNext()
                    (context as? SubscriptionsProfmonPagerActivity)?.onNext()
                },
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .padding(start = paddingLarge, end = paddingLarge),
                enabled = isPersonalDetailsValid ?: false,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Magenta,
                    contentColor = Color.White
                )
            ) {
                Text("Debug Skip")
            }
        }

        // True only for the profmon pager activity; it selects the Continue label over Save and
        // shows the page indicator instead of a spacer.
        val isProfMonSubscription = context is SubscriptionsProfmonPagerActivity

        LargeButton(
            modifier = Modifier.padding(start = paddingLarge, end = paddingLarge),
            enabled = isPersonalDetailsValid ?: false,
            text = stringResource(
                id = if (isProfMonSubscription) {
                    R.string.common_continue
                } else {
                    R.string.bt_save
                }
            )
        ) {
            // With no verified number yet, the dialog opens and a code is requested. The view
            // model's callback is left empty, so any result reaches the dialog only through
            // observed LiveData.
            if (viewModel.getVerifiedMobileNumber().value.isNullOrBlank()) {
                openOTPDialog = true

                // Generate OTP
                viewModel.generateOTP {}
            } else {
                // Check whether mobile number has been modified
                if (viewModel.getVerifiedMobileNumber().value == viewModel.getFullMobileNumber()) {
                    (context as? SubscriptionsMobilePagerActivity)?.onNext()
                    (context as? SubscriptionsProfmonPagerActivity)?.onNext()
                    (context as? SubscriptionsProfmonPersonalDetailsContainerActivity)?.onDone()
                } else {
                    // The number was changed after verification, so the old verification is
                    // cleared to null, which puts the dialog into its code-entry state before a
                    // new code is requested.
                    viewModel.setVerifiedMobileNumber(null)

                    openOTPDialog = true

                    // Generate OTP
                    viewModel.generateOTP {}
                }
            }
        }

        if (isProfMonSubscription) {
            // Passes 0 and 3 to PageIndicator for the profmon pager flow.
            PageIndicator(0, 3)
        } else {
            ColumnSpacerExtraLarge()
        }
    }
}

/**
 * Shows the one-time-code dialog. Its confirm area depends on the view model's verified number: an
 * empty string shows a spinner, null shows Resend and Verify, and any other value shows a check
 * icon and schedules dismissal. onDismissRequest is both the caller's outside-tap handler and the
 * auto-close after success.
 */
@Composable
fun VerifyOTPDialog(
    viewModel: SubscriptionsViewModel,
    phoneNumber: String?,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current

    // The entered code lives only in this dialog's remembered state and is never written to the
    // view model until Verify is pressed.
    var otpCode by remember { mutableStateOf("") }

    val verifiedMobileNumber by viewModel.getVerifiedMobileNumber().observeAsState()
    val timeToGenerateOTP by viewModel.getTimeToGenerateOTP().observeAsState()

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            if (verifiedMobileNumber == "") {
                Box(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else if (verifiedMobileNumber == null) {
                Row(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    horizontalArrangement = Arrangement.Start
                ) {
                    SecondaryButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(paddingMedium),
                        onClick = {
                            viewModel.generateOTP { }
                        },
                        text = if ((timeToGenerateOTP ?: 0) > 0) {
                            "Resend ${Utils.convertTimeSecondsToMinute(timeToGenerateOTP ?: 0)}"
                        } else {
                            "Resend"
                        },
                        enabled = (timeToGenerateOTP ?: 0) <= 0
                    )

                    // Verification is handed to the view model together with a toast helper built
                    // from this context; the dialog reacts only to the verified-number state that
                    // results.
                    Button(
                        onClick = {
                            viewModel.verifyPhoneNumber(otpCode, PersonalDetailsOtpInvalidToast(context))
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(paddingMedium)
                            .clearKeyboardOnClick(localFocusManager),
                        enabled = otpCode.length == 6
                    ) {
                        Text("Verify")
                    }
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(iconLarge),
                        tint = MaterialTheme.colors.primary
                    )
                }

                // The delayed dismissal is posted once while a number is verified and is removed
                // if this area leaves the composition before the 2000 ms pass.
                DisposableEffect(Unit) {
                    // A main-looper handler makes sure the dismissal callback runs on the UI
                    // thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        onDismissRequest()
                    }, 2000)
                    // Passing null removes every pending callback and message on this handler,
                    // which here is just the scheduled dismissal.
                    onDispose { handler.removeCallbacksAndMessages(null) }
                }
            }
        },
        dismissButton = {
            if (phoneNumber != null) {
                Text(phoneNumber)
            }
        },
        title = {
            Column {
                Title(
                    "Verify Phone Number",
                    style = MaterialTheme.typography.subtitle1
                )

                ColumnSpacerMedium()

                OutlinedTextField(
                    value = otpCode,
                    onValueChange = {
                        otpCode = it
                    },
                    enabled = viewModel.getVerifiedMobileNumber().value == null,
                    textStyle = MaterialTheme.typography.subtitle1,
                    label = {
                        Text("Code")
                    },
                    leadingIcon = {
                        Icon(Icons.Default.Lock, contentDescription = null)
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            localFocusManager.clearFocus()
                        }
                    ),
                    maxLines = 1
                )

                ColumnSpacerMedium()

                Text("A text containing a 6-digit code has been sent to your mobile. Please enter the code within 10 minutes.")
            }
        }
    )
}

/**
 * Shows a system prompt allowing weak biometrics or the device credential and, on success, writes
 * the stored alarm code into the view model's PIN. If the context does not resolve to a
 * FragmentActivity, the function does nothing.
 */
fun authenticateUserUsingBiometrics(viewModel: SubscriptionsViewModel, context: Context) {
    val activity = context.findActivity() as? FragmentActivity

    if (activity != null) {
        // The main executor runs the callback on the UI thread, where the view model setter and
        // Toast are called.
        val executor = ContextCompat.getMainExecutor(context)

        val biometricPrompt = BiometricPrompt(
            activity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Only success is handled; errors and failed attempts fall through to the
                // callback's default no-op methods, leaving the PIN unchanged.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    // The PIN field is filled from the stored alarm code, and the toast also
                    // formats that code into its message.
                    viewModel.setPin(SharedPreferenceUtils.getAlarmCode())

                    Toast.makeText(
                        context,
                        context.getString(
                            R.string.biometrics_show_pin_toast_message,
                            SharedPreferenceUtils.getAlarmCode()
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.app_name))
            .setSubtitle(context.getString(R.string.biometrics_show_pin))
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
        // authenticate returns immediately; the result arrives later through the callback on the
        // main executor.
        biometricPrompt.authenticate(promptInfo)
    }
}
