/*
 * Runs a multi-step pairing flow for one device, with every step chosen by the pairing state held
 * in PairRaySharpViewModel. onCreate reads the device id from the launching intent, initializes
 * the view model with it, watches for a blocked pairing and sets Compose content with a toolbar
 * above PairRaySharp. PairRaySharp starts the view model and shows the step composable that
 * matches the current state. Each step reads its fields from the view model and calls view model
 * actions, which move the state on. The Finish step returns RESULT_OK, and a blocked pairing
 * returns RESULT_CANCELED with the entered username and password.
 */
package com.norrazo.ui.main.pair.rs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.BlueToolbar
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.TextFieldInput
import com.norrazo.ui.compose.composable.Tip
import com.norrazo.ui.compose.composable.LoadingProgressTextVertical
import com.norrazo.ui.main.pair.PairNameComposable
import com.norrazo.ui.main.pair.PairRetail
import com.norrazo.utilities.DeviceTypes

/**
 * Activity whose screens are rendered from view model LiveData, so the activity itself keeps no
 * pairing state apart from small per-step UI flags.
 */
class PairRaySharpActivity : BaseComponentActivity() {

    /**
     * Resolved on first access, which happens in onCreate. It is scoped to this activity through
     * ViewModelProvider, so every composable below shares one instance, and that instance outlives
     * configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this)[PairRaySharpViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id comes from the "device_id_extra" intent extra. Without it the activity ends with
        // RESULT_OK and the view model is never initialized.
        val deviceId = intent.getStringExtra("device_id_extra")
        if (deviceId != null) {
            viewModel.initialize(deviceId)
        } else {
            setResult(RESULT_OK)
            finish()
        }

        // When devicePairingBlocked emits true, the caller gets RESULT_CANCELED with the current
        // username and password values attached. These are the LiveData values as they stand, so
        // either can be null if it was never set.
        viewModel.devicePairingBlocked.observe(this) {
            if (it) {
                setResult(RESULT_CANCELED, Intent().apply {
                    putExtra("username", viewModel.username.value)
                    putExtra("password", viewModel.password.value)
                })
                finish()
            }
        }

        setContent {
            val pairingState by viewModel.pairingState.observeAsState(RSPairingState.START)
            val deviceName by viewModel.deviceName.observeAsState()
            val deviceImage by viewModel.deviceImage.observeAsState()

            // System back is routed to viewModel.back(). The toolbar's back arrow calls
            // onBackPressedDispatcher, which reaches this same handler, so both paths behave
            // alike.
            BackHandler {
                viewModel.back()
            }

            NorraZoSurface {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title stays empty until deviceName emits, because observeAsState starts
                    // it at null here.
                    BlueToolbar(
                        title = deviceName ?: "",
                        subTitle = stringResource(R.string.pair_device_subtitle),
                        icon = deviceImage,
                        onBackClicked = { onBackPressedDispatcher.onBackPressed() }
                    )

                    ColumnSpacerLarge()
                    Box(
                        modifier = Modifier
                    ) {
                        PairRaySharp()
                    }
                }
            }
        }
    }

    /**
     * Maps the pairing state to a single visible step. START is the fallback until the LiveData
     * emits.
     */
    @Composable
    fun PairRaySharp() {
        val pairingState = viewModel.pairingState.observeAsState(RSPairingState.START)
        // Keyed on Unit, so start() runs once each time this composable enters composition, not on
        // recomposition. A recreated activity composes it again and calls start() on the same view
        // model.
        LaunchedEffect(Unit) { viewModel.start() }

        Row(
            verticalAlignment = Alignment.Top
        ) {
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.START
            ) {
                Start()
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.FIRST_LOGIN_SETUP
            ) {
                LoginSetup(true)
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.FIRST_LOGIN_SETUP_WIFI
            ) {
                WiFiSetup()
            }
            // The five failure states share one screen. Failed receives the exact state and picks
            // its message and button from it.
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.FIRST_LOGIN_SETUP_FAILED ||
                        pairingState.value == RSPairingState.LOGIN_FAILED ||
                        pairingState.value == RSPairingState.CONNECTION_FAILED ||
                        pairingState.value == RSPairingState.ASSOCIATE_FAILED ||
                        pairingState.value == RSPairingState.ASSOCIATE_FAILED_ALREADY_PAIRED
            ) {
                Failed(pairingState.value)
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.LOGIN
            ) {
                // The same LoginSetup as the first-login step, but with firstLogin false. That
                // removes the confirm field, focuses the username field and calls login() instead
                // of firstLoginSetup().
                LoginSetup(false)
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.NAME
            ) {
                Name()
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.RETAIL
            ) {
                // PairRetail reports the chosen retailer back, and the view model stores it with
                // setRetailer.
                PairRetail { viewModel.setRetailer(it) }
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.LOADING
            ) {
                Loading()
            }
            FadeAnimatedVisibility(
                visible = pairingState.value == RSPairingState.FINISH
            ) {
                Finish()
            }
        }
    }

    /**
     * Informational step shown while the view model connects. It has no actions, so leaving it
     * depends on the view model changing the state.
     */
    @Composable
    private fun Start() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.rs_pair_connecting_message))
            ColumnSpacerMedium()
            Text(text = stringResource(R.string.rs_pair_connecting_message_1))

            Tip(R.drawable.ic_cloud_storage_v2, stringResource(R.string.rs_pair_connecting_message_tip_1))
            Tip(R.drawable.ic_power, stringResource(R.string.rs_pair_connecting_message_tip_2))
            Body2(stringResource(R.string.rs_pair_connecting_message_2))

            FillColumn()
            LoadingProgressTextVertical(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.rs_pair_connecting_message_3)
            )
            FillColumn()
        }
    }

    /**
     * Credential form used for both the first-login setup and a regular login. firstLogin switches
     * the length limits, the confirm field and which view model action is called.
     */
    @Composable
    private fun LoginSetup(firstLogin: Boolean) {
        val username by viewModel.username.observeAsState("")
        val password by viewModel.password.observeAsState("")
        val confirmPassword by viewModel.confirmPassword.observeAsState("")
        val focusManager = LocalFocusManager.current
        // Gate for the Next button and the Done key. It needs a non-blank username and a password
        // of 6 to 32 characters, and on first login the confirmation must match. For example,
        // "abc12" (5 chars) keeps it disabled, while "abc123" enables it once the confirm field
        // also holds "abc123".
        val loginButtonEnabled = username.isNotBlank() &&
                password.length >= 6 &&
                password.length <= 32 &&
                (if (firstLogin) confirmPassword == password else true)

        // This runs whenever the first-login form enters composition, so coming back to this step
        // replaces whatever username was typed before.
        LaunchedEffect(Unit) {
            // A first login starts from the device's default username.
            if (firstLogin) viewModel.setUsername("admin")
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // Tapping empty space in the form clears focus, which also closes the
                    // keyboard.
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = if (firstLogin) stringResource(R.string.rs_pair_first_login_message)
                       else stringResource(R.string.rs_pair_login_message),
            )

            ColumnSpacerMedium()
            // The username field takes initial focus only on a regular login. On first login it
            // already holds the prefilled username.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = username,
                label = stringResource(R.string.label_username),
                isError = username.isBlank(),
                errorMsg = stringResource(R.string.username_not_blank),
                imeAction = ImeAction.Next,
                keyboardsActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                defaultFocus = !firstLogin,
                onValueChange = { viewModel.setUsername(it) }
            )
            // The error range stays at 6 to 32 characters. On first login, though, maxLength caps
            // input at 16, so only 6 to 16 characters can actually be entered there.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = password,
                label = stringResource(R.string.label_password),
                isError = password.length < 6 ||
                        password.length > 32,
                errorMsg = stringResource(
                    if (firstLogin) R.string.user_password_length_limit_short
                    else R.string.user_password_length_limit
                ),
                keyboardType = KeyboardType.Password,
                imeAction = if (firstLogin) ImeAction.Next else ImeAction.Done,
                keyboardsActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() },
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                maxLength = if (firstLogin) 16 else 32,
                showPasswordToggle = !firstLogin,
                showShield = firstLogin,
                onValueChange = {
                    if (password.length <= 32)
                        viewModel.setPassword(it)
                }
            )
            // The confirm field exists only on first login. Its Done key submits exactly like the
            // Next button, but only while loginButtonEnabled holds.
            if (firstLogin) {
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = confirmPassword,
                    label = stringResource(R.string.label_password),
                    isError = confirmPassword != password,
                    errorMsg = stringResource(R.string.pair_password_not_match),
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                    keyboardsActions = KeyboardActions(onDone = {
                        focusManager.clearFocus()
                        if (loginButtonEnabled) {
                            if (firstLogin) viewModel.firstLoginSetup()
                            else viewModel.login()
                        }
                    }),
                    maxLength = 32,
                    showPasswordToggle = false,
                    onValueChange = {
                        if (confirmPassword.length <= 32)
                            viewModel.setConfirmPassword(it)
                    }
                )
            }

            FillColumn()
            // The same action choice as the Done key on the confirm field: firstLoginSetup() on
            // first login, login() otherwise.
            Button(
                onClick = {
                    if (firstLogin) viewModel.firstLoginSetup()
                    else viewModel.login()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingMedium, 0.dp),
                enabled = loginButtonEnabled
            ) {
                Text(text = stringResource(R.string.bt_next))
            }
            ColumnSpacerLarge()
        }
    }

    /**
     * Wi-Fi step shown after the first-login setup. The user picks an SSID from the device's scan
     * results or types one in, enters a password twice, and then either submits or skips.
     */
    @Composable
    private fun WiFiSetup() {
        val context = LocalContext.current
        val focusManager = LocalFocusManager.current
        // While collapsed is true, the scanned SSID list is shown. Setting it false swaps the list
        // for a manual SSID text field, and the List icon switches back.
        var collapsed by remember { mutableStateOf(true) }
        // Local flag that disables the refresh button from the tap until the next scan result
        // arrives.
        var isRefreshing by remember { mutableStateOf(false) }
        val wifiSsid by viewModel.wifiSsid.observeAsState("")
        val wifiPassword by viewModel.wifiPassword.observeAsState("")
        val wifiConfirmPassword by viewModel.wifiConfirmPassword.observeAsState("")
        val scanNetworkConfigsDetails by viewModel.scanNetworkConfig.observeAsState()

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.rs_pair_wifi_setup_message))
            ColumnSpacerMedium()

            ExpandAnimatedVisibility(visible = collapsed) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // A new scan result ends the refresh
                    LaunchedEffect(scanNetworkConfigsDetails) { isRefreshing = false }
                    // A null scan result, a null entry or a null SSID is skipped. The button for
                    // the SSID already selected is disabled, which marks the current choice.
                    // Duplicate SSIDs each get their own button.
                    scanNetworkConfigsDetails?.wifiInfo.orEmpty().mapNotNull { it?.ssid }.forEach { ssid ->
                        TextButton(
                            onClick = { viewModel.setWifiSsid(ssid) },
                            enabled = ssid != wifiSsid
                        ) {
                            Text(text = ssid)
                        }
                    }
                    Row {
                        IconButton(
                            onClick = {
                                isRefreshing = true
                                viewModel.refreshScanNetwork()
                            },
                            enabled = !isRefreshing
                        ) {
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                        // Switches to manual entry. The typed value goes through setWifiSsid just
                        // like a tapped list entry, so both modes share one SSID field.
                        IconButton(onClick = { collapsed = false }) {
                            Icon(Icons.Default.Edit, contentDescription = null)
                        }
                    }
                }
            }
            ExpandAnimatedVisibility(visible = !collapsed) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextFieldInput(
                        modifier = Modifier.weight(1f),
                        value = wifiSsid,
                        label = "SSID",
                        imeAction = ImeAction.Next,
                        keyboardsActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        onValueChange = { viewModel.setWifiSsid(it) }
                    )
                    IconButton(onClick = { collapsed = true }) {
                        Icon(Icons.Default.List, contentDescription = null)
                    }
                }
            }

            ColumnSpacerMedium()
            // The Wi-Fi password only has to be non-blank. It has no length limit, unlike the
            // login password.
            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = wifiPassword,
                label = stringResource(R.string.label_password),
                isError = wifiPassword.isBlank(),
                errorMsg = stringResource(R.string.user_password_blank),
                imeAction = ImeAction.Next,
                keyboardsActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                onValueChange = { viewModel.setWifiPassword(it) }
            )

            TextFieldInput(
                modifier = Modifier.fillMaxWidth(),
                value = wifiConfirmPassword,
                label = stringResource(R.string.label_confirm_password),
                isError = wifiPassword != wifiConfirmPassword,
                errorMsg = stringResource(R.string.rs_pair_first_login_confirm_password_warning),
                imeAction = ImeAction.Done,
                keyboardsActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                onValueChange = { viewModel.setWifiConfirmPassword(it) }
            )

            FillColumn()
            // All three fields must be non-blank and the two passwords must be equal. For example,
            // SSID "home" with "pw1"/"pw1" enables the button, while "pw1"/"pw2" or an empty SSID
            // disables it.
            val enableFinishSetup = (wifiSsid.isNotBlank() && wifiPassword.isNotBlank() && wifiConfirmPassword.isNotBlank())
                    && wifiPassword == wifiConfirmPassword

            Button(
                onClick = { viewModel.setNetworkConfig() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingMedium, 0.dp),
                enabled = enableFinishSetup
            ) {
                Text(text = stringResource(R.string.bt_next))
            }
            ColumnSpacerMedium()

            // Skip goes straight to login() without sending any network configuration.
            TextButton(
                onClick = { viewModel.login() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingMedium, 0.dp)
            ) {
                Text(text = stringResource(R.string.bt_skip))
            }
            ColumnSpacerLarge()
        }
    }

    /**
     * Naming step. The name is kept in the view model, and the retail option moves the flow to the
     * RETAIL state.
     */
    @Composable
    private fun Name() {
        val name by viewModel.name.observeAsState("")

        PairNameComposable(
            name = name,
            onNameChanged = { viewModel.setName(it) },
            onAddRetail = { viewModel.setState(RSPairingState.RETAIL) }
        )
    }

    @Composable
    private fun Loading() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            FillColumn()
            Box(
                modifier = Modifier
                    .size(200.dp),
                contentAlignment = Alignment.Center
            ) {
                // The ring fills the 200 dp box, and the image below is inset by
                // paddingExtraLarge, so the photo sits inside the circle.
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize(),
                    strokeWidth = 8.dp,
                )

                // Device photo inside the circle
                Image(
                    painter = painterResource(
                        id = DeviceTypes.getPhoto(100, viewModel.getModel())
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingExtraLarge)
                )
            }

            ColumnSpacerExtraLarge()

            Text(text = stringResource(R.string.pair_dvr_connecting))
            FillColumn()
        }
    }

    /**
     * Success screen. What it says and how its button is labelled depend on whether the model
     * supports channel pairing and whether any camera in channelConfig is paired.
     */
    @Composable
    private fun Finish() {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium, 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(iconExtraLarge),
                tint = MaterialTheme.colors.primary
            )
            Title(
                text = stringResource(R.string.soft_ap_done_fragment_title)
            )

            ColumnSpacerLarge()

            // Channel-pairing models get one message chosen by whether any camera is already
            // paired. Every other model gets the three general tips instead.
            if  (DeviceTypes.supportsChannelPairing(100, viewModel.getModel())) {
                if (RaySharpApiRepository.anyCameraPaired(viewModel.channelConfig)) {
                    Text(text = stringResource(R.string.pair_rs_done_turn_on_camera_message))
                } else {
                    Text(text = stringResource(R.string.pair_rs_done_add_camera_message))
                }
            } else  {
                Text(text = stringResource(R.string.dvr_pair_done_fragment_tip1))
                ColumnSpacerMedium()
                Text(text = stringResource(R.string.dvr_pair_done_fragment_tip2))
                ColumnSpacerMedium()
                Text(text = stringResource(R.string.dvr_pair_done_fragment_tip3))
            }

            FillColumn()
            // Set false on the first tap, so further taps while the activity is finishing do
            // nothing.
            var enabled by remember { mutableStateOf(true) }
            Button(
                onClick = {
                    enabled = false
                    setResult(RESULT_OK)
                    (context as? Activity)?.finish()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingMedium, 0.dp),
                enabled = enabled
            ) {
                // The "add camera" label appears only when channel pairing is supported and no
                // camera is paired yet, the same case that shows the add-camera message above.
                Text(
                    text = stringResource(
                        if (DeviceTypes.supportsChannelPairing(100, viewModel.getModel())
                            && !RaySharpApiRepository.anyCameraPaired(viewModel.channelConfig)
                        )
                            R.string.pair_rs_done_add_camera_button
                        else R.string.bt_done
                    )
                )
            }
            ColumnSpacerLarge()
        }
    }

    /**
     * Shared failure screen for five states. Only LOGIN_FAILED can be retried, and every other
     * failure ends the activity.
     */
    @Composable
    private fun Failed(pairingState: RSPairingState) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            FillColumn()
            Icon(
                painter = painterResource(R.drawable.ic_error),
                contentDescription = null,
                modifier = Modifier.size(iconExtraLarge),
                tint = MaterialTheme.colors.error
            )
            ColumnSpacerMedium()

            val errorMessage by viewModel.errorMessage.observeAsState()
            // CONNECTION_FAILED and LOGIN_FAILED have fixed messages.
            // ASSOCIATE_FAILED_ALREADY_PAIRED uses the view model's errorMessage when it is
            // non-blank and otherwise a fixed hint. FIRST_LOGIN_SETUP_FAILED and ASSOCIATE_FAILED
            // fall through to the general error.
            val errorMsg = when (pairingState) {
                RSPairingState.CONNECTION_FAILED -> stringResource(R.string.pair_dvr_device_offline)
                RSPairingState.LOGIN_FAILED -> stringResource(R.string.pair_dvr_sign_in_failed)
                RSPairingState.ASSOCIATE_FAILED_ALREADY_PAIRED -> errorMessage
                    ?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.msg_connect_already_associated_hint)
                else -> stringResource(R.string.general_error)
            }

            Title(
                text = stringResource(R.string.pair_dvr_device_association_failed),
            )

            ColumnSpacerMedium()
            Text(
                text = errorMsg,
                textAlign = TextAlign.Center
            )

            FillColumn()
            // Retry sets the state back to LOGIN, which shows the regular login form. For all
            // other failures the activity finishes without setting a result here.
            Button(
                onClick = {
                    if (pairingState == RSPairingState.LOGIN_FAILED) viewModel.setState(RSPairingState.LOGIN)
                    else finish()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingMedium, 0.dp)
            ) {
                // The label follows the same split as the click handler, so it reads Retry only
                // when a retry is actually offered.
                Text(
                    text = stringResource(
                        if (pairingState == RSPairingState.LOGIN_FAILED) R.string.bt_retry
                        else R.string.bt_done
                    )
                )
            }
            ColumnSpacerLarge()
        }
    }

}
