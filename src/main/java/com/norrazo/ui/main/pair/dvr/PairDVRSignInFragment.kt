/*
 * Runs the DVR sign-in step of pairing: the user enters a password (the username is shown
 * read-only), and the screen then connects to the device, authenticates against it, associates it
 * with the cloud account and, for LS DVR types, checks its network info. Progress lives in the
 * shared PairViewModel's xmProgress LiveData, which drives both the UI and the choice of which
 * step runs next. checkCredentials validates input and starts a TUTK connection. A connected
 * signal, from the view model's status LiveData or from the one-shot listener, calls
 * authenticateUser. A session token leads to pairToCloud and then to PairActivity.onNext or
 * queryDeviceInfo. Network failures reconnect through failAuthentication, and connection failures
 * retry up to three times, while the isAuthenticating flag keeps the two connected signals from
 * both starting authentication.
 */
package com.norrazo.ui.main.pair.dvr

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.livedata.observeAsState
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.PairingListener
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.createOneShotListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.ui.main.pair.XmProgress
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PairDVRSignInFragment : Fragment() {

    /**
     * Shared with PairActivity and the other pairing fragments; it is set in onAttach, so it is
     * ready before onCreateView builds the UI.
     */
    lateinit var pairViewModel: PairViewModel

    /**
     * Cached so that every registration reuses one listener instance, which onDestroy can then
     * remove.
     */
    private var oneShotListener: TUTKListener? = null

    /**
     * Counts down in retryConnection. From 3, the first three connection failures each trigger a
     * reconnect, and the fourth gives up and resets the count to 3.
     */
    private var remainingRetries = 3

    /**
     * Set just before authenticateUser and cleared on every failure path, so a later connected
     * signal may authenticate again.
     */
    private var isAuthenticating = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel is scoped to the host activity; the cast throws ClassCastException if the
        // host is not a PairActivity.
        pairViewModel = ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
    }

    /********************************************************************************
     * Compose views
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            NorraZoSurface {
                PairXMView()
            }
        }
    }

    @Composable
    fun PairXMView(
    ) {
        // "admin" is only the initial value, used until the LiveData has one of its own.
        val username by pairViewModel.userInputDvrUsername.observeAsState("admin")
        val password by pairViewModel.userInputDvrPassword.observeAsState("")

        val xmProgress by pairViewModel.xmProgress.observeAsState(XmProgress.INITIAL_STATE)
        // Any stateValue from 1 to 4 inclusive counts as in progress; the sign-in button and the
        // password field are disabled while it is.
        val showProgress = xmProgress.stateValue in 1..4
        val enableSignInButton = !showProgress

        var showPassword by remember { mutableStateOf(false) }

        val tutkStatus by pairViewModel.tutkConnectionStatus.observeAsState()

        // While in progress, react to connection status changes: reset when offline, authenticate when connected
        if (showProgress) {
            // Keyed on tutkStatus, so the effect restarts on each status change. It is only
            // composed while progress is shown and is cancelled once progress leaves the 1..4
            // range. Status values other than "offline" and "connected" are ignored.
            LaunchedEffect(tutkStatus) {
                val status = tutkStatus
                if (status == "offline") {
                    Timber.d("We are disconnected")
                    // Resetting progress hides the spinner and re-enables the sign-in button, so
                    // the user can start over.
                    pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), R.string.pair_dvr_device_offline, Toast.LENGTH_SHORT).show()
                    }
                }
                else if (status == "connected") {
                    Timber.d("We are connected")
                    // The check and the set happen under the fragment's monitor, so of two
                    // connected signals arriving together only one starts authentication.
                    synchronized(this@PairDVRSignInFragment) {
                        if (!isAuthenticating) {
                            isAuthenticating = true
                            authenticateUser()
                        }
                    }
                }
            }
        }

        Column(Modifier.clearKeyboardOnClick()) {
            DeviceHeader(
                deviceName = DeviceTypes.getProdName(pairViewModel.deviceType),
                productId = pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            // weight(1f) gives the scrolling column the height left below the header, and
            // FillColumn pushes the button block to the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge, vertical = 0.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                ColumnSpacerMedium()

                Title(
                    stringResource(R.string.pair_ls_sign_in_title)
                )

                ColumnSpacerMedium()

                Text(
                    text = stringResource(R.string.pair_ls_sign_in_message),
                )

                ColumnSpacerMedium()

                // There is no onValueChange and the field is disabled, so the username can only
                // come from the view model.
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = username,
                    label = stringResource(R.string.label_username),
                    leadingIcon = {
                        Icon(
                            painterResource(
                                id = R.drawable.ic_account_circle
                            ),
                            null
                        )
                    },
                    enabled = false
                )

                ColumnSpacerMedium()

                // Edits go straight to the view model; observeAsState feeds them back, so the
                // typed value survives recomposition. Input is capped at 16 characters.
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = password,
                    label = stringResource(R.string.label_password),
                    leadingIcon = {
                        Icon(
                            painterResource(
                                id = R.drawable.ic_lock
                            ),
                            null
                        )
                    },
                    trailingIcon = {
                        Icon(
                            painterResource(
                                id = if (showPassword) R.drawable.ic_visible else R.drawable.ic_invisible
                            ),
                            null,
                            Modifier.clickable { showPassword = !showPassword }
                        )
                    },
                    obscureText = !showPassword,
                    keyboardType = KeyboardType.Password,
                    maxLength = 16,
                    enabled = enableSignInButton,
                    singleLine = true,
                    onValueChange = { pairViewModel.setUserInputDvrPassword(it) }
                )

                FillColumn()

                // The button and the progress text overlap in the Box; because enableSignInButton
                // is !showProgress, only one of them is visible at a time.
                Box(Modifier) {
                    FadeAnimatedVisibility(
                        visible = enableSignInButton
                    ) {
                        Button(
                            onClick = {
                                checkCredentials(username, password)
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) { Text(stringResource(R.string.common_sign_in)) }
                    }

                    FadeAnimatedVisibility(
                        visible = showProgress
                    ) {
                        // Any state not listed, for example a stateValue in 1..4 without its own
                        // entry, falls back to the cloud-association text.
                        val msg = when (xmProgress) {
                            XmProgress.CONNECTING -> R.string.pair_dvr_connecting
                            XmProgress.SIGNING_IN -> R.string.pair_dvr_sign_in
                            XmProgress.ASSOCIATING_WITH_CLOUD -> R.string.pair_dvr_associating_to_cloud
                            XmProgress.CHECKING_NETWORK_CONFIG -> R.string.pair_dvr_querying_network_status
                            else -> R.string.pair_dvr_associating_to_cloud
                        }
                        LoadingProgressText(Modifier.fillMaxWidth(), text = stringResource(msg))
                    }
                }

                ColumnSpacerExtraLarge()

            }
        }

    }

    /********************************************************************************
     * Helper methods
     */

    fun checkCredentials(username: String, password: String) {
        // Validation happens before anything is sent. "abc12" (5 characters) is rejected, "abc123"
        // passes, and the field's maxLength caps the upper end at 16.
        if (username.isBlank()) {
            Toast.makeText(requireContext(), R.string.username_not_blank, Toast.LENGTH_SHORT).show()
        } else if (password.isBlank() || password.length < 6) {
            Toast.makeText(requireContext(), R.string.user_password_length_limit_short, Toast.LENGTH_SHORT).show()
        } else {
            // Stored before connecting because authenticateUser and pairToCloud read the
            // credentials from the view model, not from these parameters.
            pairViewModel.dvrUsername = username
            pairViewModel.dvrPassword = password
            showProgress(XmProgress.CONNECTING)
            // Runs the connection-state lookup and the connect call off the main thread.
            Thread {
                val device = pairViewModel.device
                val connectionStatus = TUTKRepository.getDeviceConnectionState(pairViewModel.deviceId)?.value
                Timber.d("Connection status is $connectionStatus")
                if (connectionStatus == ConnectionState.Connected) {
                    // Posting "connected" reaches the LaunchedEffect in PairXMView, which then
                    // starts authentication.
                    pairViewModel.postTutkConnectionStatus("connected")
                } else if (TUTKRepository.getTutkInfo(device) == null) {
                    Timber.d("About to connect to ${pairViewModel.p2PId}")

                    // Register one-shot listener for when the device is connected
                    TUTKRepository.registerListener(getOneShotListener())
                    val listener = object : PairingListener(device.deviceId) {
                        override fun onFailure(throwable: Throwable?) {
                            Timber.d(Throwable(), "in onFailure for tutk")
                            // context?.let skips the toast when the fragment has already been
                            // detached by the time the failure arrives.
                            context?.let {
                                Toast.makeText(it, R.string.notification_offline, Toast.LENGTH_LONG).show()
                            }
                            pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                        }
                    }
                    TUTKRepository.addPairingListener(listener)
                    TUTKRepository.connect(device, true)
                }
            }.start()
        }
    }

    // Call this when we know the device is connected
    private fun authenticateUser() {
        showProgress(XmProgress.SIGNING_IN)
        // Seconds since the Unix epoch, passed with the credentials to the device call.
        val currentDateInTimeStamp = System.currentTimeMillis() / 1000
        Timber.i("checkDVR authenticateUser ${pairViewModel.device.tutkInfo}")
        TUTKRetrofitServiceHelper.authenticateXMUser(
            pairViewModel.dvrUsername,
            pairViewModel.dvrPassword,
            currentDateInTimeStamp,
            TUTKRetrofitServiceHelper.getPortNumber(pairViewModel.macAddress + "_00")
        ).enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                failAuthentication(t)
            }

            // A 401 and a response without an Authorization header are both treated as a sign-in
            // failure. Neither reconnects, whereas a transport failure in onFailure goes through
            // failAuthentication and reconnects.
            override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                // Once the fragment is detached, the response is dropped and no toast or
                // navigation is attempted.
                if (context == null) {
                    return
                }
                val sessionToken: String? = response.headers().get("Authorization")
                Timber.i("checkDVR authenticateUser onResponse ${pairViewModel.p2PId} ${pairViewModel.macAddress}")
                if (response.code() == 401) {
                    isAuthenticating = false
                    pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                    Toast.makeText(requireContext(), R.string.pair_dvr_sign_in_failed, Toast.LENGTH_SHORT).show()
                } else if (sessionToken != null) {
                    // The token is kept in the view model for requests made after this step.
                    pairViewModel.xMSessionToken = sessionToken
                    pairToCloud()
                } else {
                    isAuthenticating = false
                    pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                    Toast.makeText(requireContext(), R.string.pair_dvr_sign_in_failed, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Clears the flag before the context check so that a later connected signal can authenticate
     * even if this returns early. It re-registers the cached one-shot listener and, on a
     * background thread, disconnects and reconnects the device; a successful reconnect then runs
     * authenticateUser again through onConnectionOk. A call from authenticateUser's onFailure does
     * not decrement remainingRetries.
     */
    private fun failAuthentication(t: Throwable?) {
        Timber.w(t)
        isAuthenticating = false
        if (context == null) return

        TUTKRepository.registerListener(getOneShotListener())

        // Reconnect to the device
        val site = pairViewModel.device
        Thread {
            // Disconnect device before reconnecting.
            TUTKRepository.disconnect(site)
            // A pairing failure during the reconnect only resets progress, with no toast, unlike
            // the listener in checkCredentials.
            val listener = object : PairingListener(site.deviceId) {
                override fun onFailure(throwable: Throwable?) {
                    Timber.d(Throwable(), "in onFailure2 for tutk")
                    pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                }
            }
            TUTKRepository.addPairingListener(listener)
            TUTKRepository.connect(site, true)
        }.start()
    }

    /**
     * Returns the cached listener if there is one; otherwise it builds it once and caches it
     * through also. Closing and failure both route to retryConnection, so a dropped connection
     * counts against the retries just like a failed one.
     */
    private fun getOneShotListener(): TUTKListener {
        return oneShotListener ?: createOneShotListener(
            pairViewModel.deviceId,
            onConnectionOk = {
                synchronized(this) {
                    Timber.d("We're connected...! Should automagically authenticate.")
                    if (!isAuthenticating) {
                        // CONNECTING is shown briefly, because authenticateUser switches progress
                        // to SIGNING_IN immediately.
                        showProgress(XmProgress.CONNECTING)
                        isAuthenticating = true
                        authenticateUser()
                    }
                }
            },
            onConnectionClosing = {
                retryConnection()
            },
            onConnectionFail = {
                retryConnection()
            }
        ).also {
            oneShotListener = it
        }
    }

    /**
     * Trace from remainingRetries = 1: the count becomes 0, failAuthentication reconnects and the
     * retry toast shows; if that attempt also fails, the else branch resets to 3 and returns to
     * the initial state.
     */
    private fun retryConnection() {
        Timber.d("Failed to connect...")
        isAuthenticating = false
        if (remainingRetries > 0) {
            remainingRetries--
            Timber.d("Retries remaining: $remainingRetries")
            failAuthentication(null)
            // requireContext throws if the fragment is detached when this callback fires.
            Toast.makeText(requireContext(), R.string.msg_connect_failed_retrying, Toast.LENGTH_SHORT).show()
        } else {
            Timber.d("Failed too many times...!")
            remainingRetries = 3
            showProgress(XmProgress.INITIAL_STATE)
            Toast.makeText(requireContext(), R.string.login_login_failure, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showProgress(progress: XmProgress) {
        pairViewModel.setXmProgress(progress)
    }

    private fun pairToCloud() {
        showProgress(XmProgress.ASSOCIATING_WITH_CLOUD)
        // The same "_00" suffix on the MAC is used for the port lookup in authenticateUser.
        val mac = pairViewModel.macAddress + "_00"
        val p2pId = pairViewModel.p2PId
        val deviceType = pairViewModel.deviceType
        val username = pairViewModel.dvrUsername
        // The password is sent through Utils.getEncryptedPassword, not as typed; the result is
        // nullable.
        val password: String? = Utils.getEncryptedPassword(pairViewModel.dvrPassword)
        // The time zone string includes the current daylight-saving offset, so it is taken at
        // request time.
        val timeZone: String = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset())
        val deviceName = pairViewModel.deviceName
        val retailer = pairViewModel.retailer
        val postDeviceAssociationRequestBody = PostDeviceAssociationRequestBody(mac, p2pId, deviceType, username, password, timeZone, deviceName, retailer)

        if (pairViewModel.isNewDevice) {
            postDeviceAssociationRequestBody.devicename = pairViewModel.deviceName
        }

        getDeviceRetrofitService().postDeviceAssociation(postDeviceAssociationRequestBody).enqueue(object : Callback<PostDeviceAssociationResponse> {
            override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                Timber.e(t)
                isAuthenticating = false
                pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                AnalyticsRepository.onPairFailed()
            }

            // Progress is reset before the context check, so the UI leaves the spinner even if the
            // fragment is going away.
            override fun onResponse(call: Call<PostDeviceAssociationResponse>, response: Response<PostDeviceAssociationResponse>) {
                Timber.i("checkDVR pairToCloud result " + response.body().toString())
                pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                if (context == null) {
                    return
                }
                val deviceType: Int = pairViewModel.deviceType
                val isLsDvrDevice = DeviceTypes.isLSDVR(deviceType)
                if (isLsDvrDevice) {
                    // LS DVR types switch to CHECKING_NETWORK_CONFIG right away, even before the
                    // response status is known; a false status then resets progress below.
                    showProgress(XmProgress.CHECKING_NETWORK_CONFIG)
                }
                // Success requires both a body and status == true; a null body is handled like a
                // failed association.
                if (response.body() != null && response.body()!!.status) {
                    if (!isLsDvrDevice) {
                        // For non-LS types, the direct connection is dropped and the activity
                        // stops listening before moving on; setReachedPointOfNoReturn marks the
                        // pairing as committed.
                        TUTKRepository.disconnect(pairViewModel.device, true)
                        TUTKRepository.removeListener(requireActivity() as PairActivity)
                        pairViewModel.deviceConnected = true
                        pairViewModel.setReachedPointOfNoReturn()
                        (activity as PairActivity).onNext()
                    } else {
                        queryDeviceInfo()
                    }
                } else {
                    isAuthenticating = false
                    pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
                    // The body's error code is preferred and the HTTP code is the fallback. For
                    // example, a 200 response with status false and no error object shows code
                    // 200.
                    showDeviceUnavailable(response.body()?.error?.code ?: response.code())
                }
            }
        })
    }

    // Queries the LS device's network info and adds the wifi screen when it has no wifi network
    private fun queryDeviceInfo() {
        // The device id serves both as the p2p id and as the key for the port lookup.
        val p2pId = pairViewModel.device.deviceId
        TUTKRetrofitServiceHelper.getXMDeviceInfo(
            p2pId,
            TUTKRetrofitServiceHelper.getPortNumber(p2pId)
        ).enqueue(object : Callback<DeviceInfo> {
            override fun onResponse(call: Call<DeviceInfo>, response: Response<DeviceInfo>) {
                // A null activity means the fragment is detached, so the callback stops before
                // touching the view model or navigating.
                val pairActivity = activity as? PairActivity ?: return
                val device = response.body()
                // A null body still moves on to the next screen; the wifi screen is only added
                // when a body arrives with no SSID.
                if (device != null) {
                    if (device.wifiSSID != null) {
                        Timber.d("We are connected to wifi network ${device.wifiSSID}")
                    } else {
                        pairActivity.addLSWifiScreen(this@PairDVRSignInFragment)
                    }
                }
                // Connected is set after a response arrives, whatever its body contains, before
                // onNext advances the flow.
                pairViewModel.deviceConnected = true
                pairActivity.onNext()
            }
            // On failure progress goes back to the initial state so sign-in can be tried again.
            override fun onFailure(call: Call<DeviceInfo>, t: Throwable) {
                Timber.d(t)
                isAuthenticating = false
                pairViewModel.setXmProgress(XmProgress.INITIAL_STATE)
            }
        })
    }

    /********************************************************************************
     * Lifecycle methods/etc
     */

    override fun onDestroy() {
        super.onDestroy()
        // Drops pairing listeners for this device and the one-shot listener, so no callback
        // reaches the fragment after it is destroyed.
        TUTKRepository.clearPairingListeners(pairViewModel.device)
        oneShotListener?.let { TUTKRepository.removeListener(it) }
    }

    /********************************************************************************
     * Helper methods
     */

    private fun showDeviceUnavailable(errorCode: Int) {
        // Skip only dismisses the dialog; Contact us opens the support URL string with
        // ACTION_VIEW. The error code is formatted into the message.
        if (context == null) return
        val thisFragment = this
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(R.string.title_menu_pair_device)
        builder.setMessage(getString(R.string.msg_dvr_already_paired_to_user, errorCode))
        builder.setNegativeButton(R.string.common_skip, null)
        builder.setPositiveButton(
            R.string.contact_us
        ) { _: DialogInterface?, _: Int ->
            thisFragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_contact_support))
                )
            )
        }
        builder.show()
    }

}
