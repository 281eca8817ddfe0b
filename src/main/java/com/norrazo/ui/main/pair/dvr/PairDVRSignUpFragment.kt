/*
 * Collects a DVR account password, creates that account on the XM server, then links the device to
 * the app user's cloud account before the pairing flow moves on. The Compose form reads and writes
 * its inputs through the PairViewModel shared with the hosting PairActivity. The submit button
 * runs checkCredentials, which stores accepted credentials in the view model and starts
 * registerUser. Only a successful sign-up chains into pairToCloud, so the two network calls run in
 * that order. Progress stages 1 to 3 go into the view model's xmProgress, which the form observes
 * to lock its fields, and every failure path resets it to the initial state.
 */
package com.norrazo.ui.main.pair.dvr

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.ui.main.pair.XmProgress
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Can only be hosted by PairActivity, because onAttach casts its context to that class and the
 * success path in pairToCloud casts the activity back to call onNext.
 */
class PairDVRSignUpFragment : Fragment() {

    /**
     * Assigned in onAttach, which runs before onCreateView, so the composable can read it safely.
     * Form values, progress and credentials live in this view model rather than in the fragment.
     */
    lateinit var pairViewModel: PairViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping the provider to the activity returns the same PairViewModel instance the
        // activity holds. The cast throws ClassCastException if any other activity attaches this
        // fragment.
        pairViewModel = ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole view is Compose. ComposeView hosts SignUpView inside NorraZoSurface, so no
        // layout file is inflated.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    SignUpView()
                }
            }
        }
    }

    /**
     * Apart from the two visibility toggles, every field value comes from view model LiveData.
     * Each keystroke goes to the view model and returns as new observed state, which recomposes
     * the field.
     */
    @Composable
    fun SignUpView() {
        // "admin" is only the value shown until the LiveData emits. The field is disabled, so the
        // user cannot change whatever the view model holds, and that value is what gets submitted.
        val username by pairViewModel.userInputDvrUsername.observeAsState("admin")
        val password by pairViewModel.userInputDvrPassword.observeAsState("")
        val confirmPassword by pairViewModel.userInputDvrConfirmPassword.observeAsState("")

        val progress by pairViewModel.xmProgress.observeAsState(XmProgress.INITIAL_STATE)
        // Any stage from 1 to 4 counts as busy. It disables both password fields and swaps the
        // button for the progress bar. This file itself only sets stages 1, 2 and 3.
        val inProgress = progress.stateValue in 1..4
        val notInProgress = !inProgress

        // remember keeps these toggles across recompositions only. They fall back to hidden when
        // SignUpView leaves composition.
        var passwordVisibility by remember { mutableStateOf(false) }
        var confirmPasswordVisibility by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .padding(horizontal = paddingLarge)
                .clearKeyboardOnClick(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColumnSpacerMedium()

            Title(stringResource(id = R.string.pair_ls_sign_up_title))

            ColumnSpacerMedium()

            Text(
                text = stringResource(id = R.string.pair_ls_sign_up_message)
            )

            ColumnSpacerLarge()

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = username,
                label = stringResource(id = R.string.label_username),
                enabled = false
            )

            ColumnSpacerMedium()

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                maxLength = 16,
                value = password,
                label = stringResource(id = R.string.label_password),
                password = !passwordVisibility,
                keyboardType = KeyboardType.Password,
                enabled = notInProgress,
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { passwordVisibility = !passwordVisibility }) {
                        Icon(
                            imageVector = if (passwordVisibility) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null
                        )
                    }
                },
                onValueChange = {
                    // these device types only accept alphanumeric passwords
                    val deviceType = pairViewModel.deviceType
                    if (deviceType == DeviceTypes.LS_DVR || deviceType == DeviceTypes.LONGSE_DVR){
                        // The pattern accepts the empty string, so clearing the field still works.
                        // An input such as "abc!" fails: the view model is not updated, the field
                        // keeps its previous text, and the error dialog opens.
                        if(it.matches(Regex("[A-Za-z0-9]*"))){
                            pairViewModel.setUserInputDvrPassword(it)
                        }else{

                            showPasswordInputErrorDialog()
                        }
                    }else{
                        // Other device types take any character here. Only the 16-character field
                        // limit and the checks in checkCredentials apply to them.
                        pairViewModel.setUserInputDvrPassword(it)
                    }

                }
            )

            ColumnSpacerMedium()

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                maxLength = 16,
                value = confirmPassword,
                label = stringResource(id = R.string.label_confirm_password),
                password = !confirmPasswordVisibility,
                keyboardType = KeyboardType.Password,
                enabled = notInProgress,
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { confirmPasswordVisibility = !confirmPasswordVisibility }) {
                        Icon(
                            imageVector = if (confirmPasswordVisibility) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null
                        )
                    }
                },
                onValueChange = {
                    pairViewModel.setUserInputDvrConfirmPassword(it)
                }
            )

            FillColumn()

            Box(contentAlignment = Alignment.TopStart) {
                FadeAnimatedVisibility(visible = notInProgress) {
                    // Passes the values captured in this composition, which are exactly what the
                    // fields currently display.
                    Button(
                        onClick = {
                            checkCredentials(
                                username = username,
                                password = password,
                                confirmPassword = confirmPassword
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            Text(
                                text = stringResource(id = R.string.pair_ls_sign_up_button)
                            )
                        }
                    )
                }

                FadeAnimatedVisibility(visible = inProgress) {
                    // The fraction is the stage divided by the number of XmProgress entries. Stage
                    // 3 therefore fills 3/N of the bar, and the bar is full only when a stage
                    // value equals the entry count.
                    LinearProgressIndicator(
                        progress = progress.stateValue.toFloat() / XmProgress.entries.size,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing a short toast. For
     * example, "abc12" fails the length check even when the confirmation matches. Six spaces have
     * length 6 but still fail on isBlank. Nothing is stored or sent unless all three checks pass.
     */
    fun checkCredentials(username: String, password: String, confirmPassword: String) {
        if (username.isBlank()) {
            Toast.makeText(
                requireContext(),
                R.string.username_not_blank,
                Toast.LENGTH_SHORT
            ).show()
        } else if (password.isBlank() || password.length < 6) {
            Toast.makeText(
                requireContext(),
                R.string.user_password_length_limit_short,
                Toast.LENGTH_SHORT
            ).show()
        } else if (password != confirmPassword) {
            Toast.makeText(
                requireContext(),
                R.string.msg_password_not_match,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Stored first because registerUser and pairToCloud take no parameters. Both read the
            // credentials back from the view model.
            pairViewModel.run {
                dvrUsername = username
                dvrPassword = password
            }
            // Stage 1 lasts only an instant. registerUser replaces it with stage 2 in the same
            // call, before any recomposition.
            showProgress(1)
            registerUser()
        }
    }

    /**
     * API to create user account on the XM server
     *
     */
    private fun registerUser() {
        showProgress(2)

        // The timezone string includes the daylight-saving offset. pairToCloud computes the same
        // value again for the association request.
        val countryCode = Utils.getCountryCode()
        val timeZoneString = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset())
        val username = pairViewModel.dvrUsername
        val password = pairViewModel.dvrPassword

        // The auth token comes from the same username and password that the request sends.
        val xmLic = TUTKRetrofitServiceHelper.getXMAuthToken(
            username,
            password
        )

        // The port is looked up from the MAC address with "_00" appended, which is the same string
        // pairToCloud sends as the device id. The password is sent as entered here, while
        // pairToCloud passes it through Utils.getEncryptedPassword.
        val request: Call<TUTKGeneralResponse> = TUTKRetrofitServiceHelper.signUpLSUser(
            portNumber = TUTKRetrofitServiceHelper.getPortNumber(
                pairViewModel.macAddress + "_00"
            ),
            username = username,
            password = password,
            timezone = timeZoneString,
            countryCode = countryCode,
            token = xmLic
        )

        // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
        // thread, possibly after the fragment has been detached, which is why each branch checks
        // context before touching the UI.
        request.enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                val deviceUid = pairViewModel.p2PId
                Timber.i("checkDVR authenticateUser onResponse $deviceUid ${pairViewModel.macAddress}")

                if (response.isSuccessful) {
                    val responseBody: TUTKGeneralResponse? = response.body()

                    // An HTTP success is not enough: the body's isSuccess must also be true. A
                    // null body counts as a failure.
                    if(responseBody?.isSuccess == true) {
                        pairToCloud()
                    } else {
                        // Progress is reset before the context check. This way the activity-scoped
                        // view model leaves the busy state even when the fragment has already been
                        // detached.
                        hideProgress()

                        Timber.d("code = ${response.code()}, message = ${response.message()}, error body = ${responseBody?.toString()}")
                        // no longer bound to the activity, stop dispatching further responses
                        context ?: return
                        // requireContext throws IllegalStateException when the fragment is
                        // detached, and the context check just above avoids that.
                        Toast.makeText(
                            requireContext(),
                            R.string.signup_signup_failure,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    hideProgress()

                    val errorBody: ResponseBody? = response.errorBody()

                    // The error body is read only for this log line and is not used afterwards.
                    Timber.d("code = ${response.code()}, message = ${response.message()}, error body = ${errorBody?.string()}")
                    // no longer bound to the activity, stop dispatching further responses
                    context ?: return
                    Toast.makeText(
                        requireContext(),
                        R.string.signup_signup_failure,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                // Retrofit calls this for network errors, or when the response could not be
                // converted. It follows the same reset-then-toast steps as an HTTP error.
                Timber.e(t)

                hideProgress()

                // no longer bound to the activity, stop dispatching further responses
                context ?: return

                Toast.makeText(
                    requireContext(),
                    R.string.signup_signup_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Set state in view model
     *
     * @param stage
     */
    private fun showProgress(stage: Int) {
        // first throws NoSuchElementException if no entry has the given stateValue. Callers must
        // pass a stage that XmProgress defines.
        pairViewModel.setXmProgress(XmProgress.entries.first { it.stateValue == stage })
    }

    private fun hideProgress() {
        // Returning to INITIAL_STATE lets the form re-enable its fields and show the button, as
        // long as that state's value is outside 1 to 4.
        pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
    }

    private fun pairToCloud() {
        // Only reached after a successful sign-up, so the DVR account already exists when the
        // device is linked to the app user.
        showProgress(3)

        val devUuid = pairViewModel.macAddress + "_00"
        val deviceUid = pairViewModel.p2PId
        val deviceType = pairViewModel.deviceType
        val deviceUsername = pairViewModel.dvrUsername
        // Unlike the sign-up request, the association stores the DVR password only in the form
        // Utils.getEncryptedPassword returns.
        val devicePassword = Utils.getEncryptedPassword(pairViewModel.dvrPassword)
        val timezone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset())
        val deviceName = pairViewModel.deviceName
        val retailer = pairViewModel.retailer

        val postDeviceAssociationRequestBody = PostDeviceAssociationRequestBody(
            deviceid = devUuid,
            devicep2p = deviceUid,
            devicetype = deviceType,
            deviceusername = deviceUsername,
            devicepassword = devicePassword,
            timezone = timezone,
            devicename = deviceName,
            retailer = retailer
        )

        if (pairViewModel.isNewDevice) {
            postDeviceAssociationRequestBody.devicename = pairViewModel.deviceName
        }

        deviceRetrofitService.postDeviceAssociation(
            request = postDeviceAssociationRequestBody
        ).enqueue(object : Callback<PostDeviceAssociationResponse> {
            override fun onResponse(
                call: Call<PostDeviceAssociationResponse>,
                response: Response<PostDeviceAssociationResponse>
            ) {
                Timber.i("checkDVR pairToCloud result ${response.body()}")

                // Every response clears progress first, whether it succeeds or fails. On success
                // the flow moves to the next step instead of leaving the bar showing.
                hideProgress()

                // no longer bound to the activity, stop dispatching further responses
                context ?: return

                val responseBody = response.body()

                // A true status means the device is linked. The local TUTK connection is closed
                // and the activity stops listening to TUTKRepository. The view model is marked
                // connected and past the point of no return, and then the activity advances.
                if (responseBody?.status == true) {
                    TUTKRepository.disconnect(pairViewModel.device, true)
                    TUTKRepository.removeListener(requireActivity() as PairActivity)
                    pairViewModel.deviceConnected = true
                    pairViewModel.setReachedPointOfNoReturn()
                    (activity as PairActivity).onNext()
                } else {
                    // Prefers the server's error code and falls back to the HTTP status. For
                    // example, an HTTP 200 with status false and no error object shows 200 in the
                    // dialog.
                    val errorCode = responseBody?.error?.code ?: response.code()
                    showDeviceUnavailable(errorCode)
                }
            }

            override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                Timber.e(t)
                hideProgress()
                // Transport failures here show no message. Progress is reset and a pair-failure
                // analytics event is recorded.
                AnalyticsRepository.onPairFailed()
            }
        })
    }

    private fun showDeviceUnavailable(errorCode: Int) {
        // Called from an asynchronous callback, so the fragment may already be detached. Returning
        // early keeps requireContext from throwing.
        context ?: return

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(R.string.title_menu_pair_device)
            // The error code is formatted into the message resource so the user can quote it when
            // contacting support.
            setMessage(getString(R.string.msg_dvr_already_paired_to_user, errorCode))
            setNegativeButton(R.string.common_skip, null)
            // Skip only dismisses the dialog. Contact us opens the support URL from string
            // resources with ACTION_VIEW, leaving the choice of app to the system.
            setPositiveButton(R.string.contact_us) { _, _ ->
                // Implicit intent to access support
                val intentToSupport = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_contact_support)))
                startActivity(intentToSupport)
            }
        }.show()
    }

    private fun showPasswordInputErrorDialog(){
        // Runs from onValueChange, so each rejected keystroke opens another dialog. The guard
        // stops requireContext from throwing if the fragment is detached.
        context ?: return

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(R.string.title_menu_pair_device)
            setMessage(getString(R.string.pair_dvr_password_error))
            setPositiveButton(R.string.common_ok, null)

        }.show()
    }
}
