/*
 * Collects the Wi-Fi SSID and password an IP camera will use, shows them in a Compose screen, and
 * checks them by joining that network before passing them to PairActivity. All screen state lives
 * in the PairViewModel shared with the activity: view type, SSID list, selected SSID, password,
 * loading flag and a progress text. A non-null progress text locks the inputs and replaces the
 * Next button. Location permission decides between a scanned dropdown and a typed SSID, and scans
 * use startScan, a SCAN_RESULTS_AVAILABLE receiver and a 4 s timeout. Android 10 and later joins
 * through a NetworkRequest, older versions through WifiConfiguration and a NETWORK_STATE_CHANGED
 * receiver.
 */
package com.norrazo.ui.main.pair.ip

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material.icons.rounded.Wifi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.CharMatcher
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.*
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.ui.main.pair.PairViewModel.WifiViewType
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import timber.log.Timber

/**
 * The fragment itself holds only bookkeeping such as scan results, the network id, handlers and
 * receivers. Everything the composables draw is read from pairViewModel LiveData, so the UI
 * recomposes when those values change and survives the view being recreated.
 */
class PairIPCameraWifiFragment : Fragment() {

    /**
     * Assigned in onAttach only when the host is PairActivity, so the instance is scoped to that
     * activity and shared with it. The device header is the only place that checks isInitialized
     * before use.
     */
    private lateinit var pairViewModel: PairViewModel

    private var hasAskedLocationPermission = false
    /**
     * Limits the permission check in onResume to one run per fragment instance.
     * initializeScannerAdapter sets it back to false when the user is sent to location settings,
     * so the check repeats on return.
     */
    private var hasShownPermissionDialog = false
    private var spinnerAdapter: ArrayAdapter<String>? = null

    /**
     * Scan results that passed the band, name-prefix and blank-name filters in
     * initializeScannerAdapter. The list is replaced on every call.
     */
    private var scanResults = listOf<ScanResult>()
    /**
     * Maps each SSID to its scan result with the highest signal level. verifyWifiCredentials reads
     * it to pin a BSSID on Android 10 and later.
     */
    private var ssidStrengthMap = mutableMapOf<String, ScanResult>()

    /**
     * Network id from addNetwork or updateNetwork on the pre-Android 10 path; those calls return
     * -1 when the system rejects the configuration. Apart from that it is only logged by
     * ssidConnectBroadcastReceiver.
     */
    private var addedNetworkId = 0

    companion object {
        /**
         * The two request codes let onRequestPermissionsResult tell the initial location request,
         * which switches the view type, from the one raised while connecting, which retries
         * checkPassword or skips ahead.
         */
        const val LOCATION_REQUEST_CODE = 1
        private const val LOCATION_WIFI_CONNECTION_REQUEST_CODE = 2
        /**
         * In milliseconds, and passed as the timeout to requestNetwork, after which the callback's
         * onUnavailable fires. The pre-Android 10 path posts its own literal 30000 ms timeout
         * instead.
         */
        private const val WIFI_CONNECTION_TIMEOUT = 30000
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With any other host the view model stays uninitialized.
        if (context is PairActivity) {
            pairViewModel = ViewModelProvider(context).get(PairViewModel::class.java)
        }
    }

    /**
     * Create ComposeView and set IpCameraWifiView composable
     * @param inflater Inflates layout from the given xml resource
     * @param container Parent view
     * @param savedInstanceState Previous saved state
     * @return ComposeView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // The Compose tree is set once here and reads all of its state from pairViewModel, so the
        // fragment keeps no view references.
        setContent {
            NorraZoSurface {
                IpCameraWifiView()
            }
        }
    }

    /**
     * Wifi view for IP Camera in Pair Activity
     */
    @Composable
    private fun IpCameraWifiView() {
        val context = LocalContext.current

        // Flag to show automatic or manual wifi view field
        val wifiViewType by pairViewModel.wifiViewType.observeAsState()

        // Flag to show loading progress
        val ssidLoading by pairViewModel.ssidLoading.observeAsState(false)

        // Progress text that shows the wifi progress information
        val wifiProgressText by
        pairViewModel.wifiProgressText.observeAsState()

        // Keyed on Unit, so it runs once each time this composable enters composition. It picks
        // the starting tab from the current permission without showing any dialog, and the check
        // in onResume may change it later.
        LaunchedEffect(Unit) {
            val hasPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            pairViewModel.setWifiViewType(
                if (hasPermission) WifiViewType.AUTOMATIC else WifiViewType.MANUAL
            )
        }

        Column(
            modifier = Modifier.clearKeyboardOnClick(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Device type image and device name
            if (this@PairIPCameraWifiFragment::pairViewModel.isInitialized) {
                // Shown only when the view model was obtained in onAttach, since both the name and
                // the image come from its deviceType.
                DeviceHeader(
                    modifier = Modifier.padding(paddingMedium),
                    name = DeviceTypes.getProdName(pairViewModel.deviceType),
                    deviceType = pairViewModel.deviceType
                )
            }

            // Wifi Tab select for Automatic or Manual wifi view
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ColumnSpacerMedium()

                // A null view type, meaning nothing has been posted yet, selects index 1, so the
                // manual tab is highlighted until the LaunchedEffect sets a value.
                CardTabs(
                    labels = listOf(
                        stringResource(R.string.simple_setup),
                        stringResource(R.string.advanced_setup),
                    ),
                    selectedIndex = if (wifiViewType == WifiViewType.AUTOMATIC) 0 else 1
                ) {
                    // Tabs switch only with location permission and while no connection attempt
                    // owns the progress text. Without permission, checkLocationPermission forces
                    // MANUAL and shows the permission dialog instead. Every tap also reloads saved
                    // credentials through that call.
                    if (checkLocationPermission() && wifiProgressText == null) {
                        // A scan in flight is abandoned here: its spinner is cleared and its 4 s
                        // timeout removed, so onWifiError does not appear after leaving the
                        // automatic tab. The scan receiver stays registered until a result arrives
                        // or onStop runs.
                        pairViewModel.setSsidLoading(false)
                        ssidScanTimeoutHandler.removeCallbacksAndMessages(null)

                        pairViewModel.setWifiViewType(
                            if (it == 0) {
                                WifiViewType.AUTOMATIC
                            } else {
                                WifiViewType.MANUAL
                            }
                        )
                    }
                }

                ColumnSpacerLarge()

                Title(
                    stringResource(R.string.soft_ap_start_fragment_hint),
                    style = MaterialTheme.typography.h5
                )

                ColumnSpacerMedium()

                // Both views are stacked in one Box and cross-faded, so one shows for AUTOMATIC
                // and the other for MANUAL. A null view type shows neither.
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Manual Wifi View where user enters wifi ssid manually
                    FadeAnimatedVisibility(visible = wifiViewType == WifiViewType.MANUAL) {
                        ManualView()
                    }

                    // Automatic Wifi View where wifi ssids are automatically loaded in dropdown
                    FadeAnimatedVisibility(visible = wifiViewType == WifiViewType.AUTOMATIC) {
                        AutomaticView()
                    }
                }

                ColumnSpacerMedium()

                // Wifi Password
                val wifiSsidPassword by
                pairViewModel.wifiSsidPassword.observeAsState()
                // Only this visibility toggle is local. The password itself lives in the view
                // model, so it survives switching between the two SSID views.
                var passwordVisible by remember { mutableStateOf(false) }
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = wifiSsidPassword,
                    onValueChange = { pairViewModel.setWifiSsidPassword(it) },
                    label = stringResource(R.string.label_password),
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Lock,
                            contentDescription = "",
                        )
                    },
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Icon(
                                imageVector = if (passwordVisible) Icons.Rounded.Visibility
                                else Icons.Rounded.VisibilityOff,
                                contentDescription = "",
                            )
                        }
                    },
                    secured = !passwordVisible,
                    keyboardType = KeyboardType.Password,
                    focusLost = wifiProgressText == null
                )

                // Remember this wifi password.
                // By default it is remember
                val rememberCredential by
                pairViewModel.rememberWifiCredential.observeAsState(true)
                // The checkbox draws as checked while the LiveData has no value. The label toggles
                // the same flag, so the whole row is tappable.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = rememberCredential,
                        onCheckedChange = { pairViewModel.setRememberWifiCredential(it) },
                        colors =
                        CheckboxDefaults.colors(checkedColor = MaterialTheme.colors.primary)
                    )
                    RowSpacerMedium()
                    Text(
                        text = stringResource(R.string.soft_ap_remember_wifi),
                        modifier = Modifier.clickable {
                            pairViewModel.setRememberWifiCredential(!rememberCredential)
                        }
                    )
                }

                // LS_DVR devices get their own tip string. The same device type also keeps 5 GHz
                // networks in the scanned list.
                Text(
                    stringResource(
                        id = if (pairViewModel.deviceType == DeviceTypes.LS_DVR)
                            R.string.pair_set_network_tip_ls
                        else R.string.pair_set_network_tip
                    )
                )

                // Pushes the progress text and button to bottom of the view
                FillColumn()

                // Progress loader and Progress text
                Box(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Progress loader visibility when Progress text is null
                    FadeAnimatedVisibility(visible = wifiProgressText == null) {
                        // Shown only while no progress text is set. The button shows a spinner
                        // during an SSID scan, and a tap starts validation through checkPassword.
                        IconButtonRightProgress(id = R.string.common_next,
                            showProgress = ssidLoading,
                            primary = true,
                            onClick = { checkPassword() },
                        )
                    }

                    // Progress text visibility when there is non null text value
                    FadeAnimatedVisibility(visible = wifiProgressText != null) {
                        // While a connection attempt runs, its status text takes the button's
                        // place, so a second attempt cannot start until enableEdit clears it.
                        TextFieldError(text = wifiProgressText)
                    }
                }

                ColumnSpacerExtraLarge()
            }
        }
    }

    /**
     * Wifi Manual View and can be used when Location services is not enabled
     */
    @Composable
    private fun ManualView() {
        // Wifi SSID
        val selectedSsid by pairViewModel.selectedWifiSsid.observeAsState()

        // Progress text
        val progress by
        pairViewModel.wifiProgressText.observeAsState()

        // Wifi SSID text which can be entered by the user
        TextFieldInput(
            modifier = Modifier.fillMaxWidth(),
            value = selectedSsid,
            onValueChange = { pairViewModel.setSelectedWifiSsid(it) },
            label = stringResource(R.string.devices_system_title_wifi_ssid),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Rounded.Wifi,
                    contentDescription = "",
                )
            },
            focusLost = progress == null
        )
    }

    /**
     * Wifi Automatic View displays available SSIDs in Dropdown
     * and can be used when Location services is enabled
     */
    @Composable
    private fun AutomaticView() {
        // Spinner View State
        val passwordState = remember { mutableStateOf(false) }

        // Wifi SSID
        val selectedSsid by pairViewModel.selectedWifiSsid.observeAsState("")

        // Wifi SSID list (values) for dropdown
        val ssids by pairViewModel.wifiSsids.observeAsState()

        // SSID Scan Progress text
        val ssidProgress by
        pairViewModel.wifiProgressText.observeAsState()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The field value is a single space with readOnly set. The real SSID is drawn as
                // the leading text, which is also the tap target that opens the dropdown. Taps are
                // ignored while progress text is shown.
                TextFieldInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = " ",
                    label = stringResource(R.string.devices_system_title_wifi_ssid),
                    leadingIcon = {
                        Text(
                            text = selectedSsid,
                            modifier = Modifier.clickable(enabled = ssidProgress == null) {
                                passwordState.value = passwordState.value.not()
                            }
                        )
                    },
                    focusLost = ssidProgress == null,
                    readOnly = true
                )
            }

            RowSpacerMedium()

            // The spinner and the refresh button share one slot and swap on the loading flag, so a
            // scan cannot be started twice from this button.
            val loading by pairViewModel.ssidLoading.observeAsState(false)
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                FadeAnimatedVisibility(visible = loading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
                FadeAnimatedVisibility(visible = !loading) {
                    // Indicator color for the refresh button
                    val indicatorColor = MaterialTheme.colors.primary

                    // Refresh button that scans for available SSIDs
                    IconButton(
                        modifier = Modifier
                            .size(24.dp)
                            .drawBehind {
                                // Draws a filled circle in the primary color, with a radius of
                                // half the button's larger side, behind the refresh icon.
                                drawCircle(
                                    color = indicatorColor,
                                    radius = this.size.maxDimension / 2
                                )
                            },
                        onClick = {
                            if (checkLocationPermission() &&
                                ssidProgress == null
                            ) {
                                // The steps run in a set order: loading is raised, the receiver is
                                // registered on the application context, the timeout is armed, and
                                // only then is startScan called. This way a fast result cannot
                                // arrive before the receiver exists.
                                pairViewModel.setSsidLoading(true)

                                val filter = IntentFilter().apply {
                                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                                }
                                NorraZoApplication.context.applicationContext
                                    .registerReceiver(ssidScanBroadcastReceiver, filter)
                                // Clears any older timeout, so repeated taps leave exactly one
                                // pending.
                                ssidScanTimeoutHandler.removeCallbacksAndMessages(null)
                                ssidScanTimeoutHandler.postDelayed(
                                    {
                                        // If no SCAN_RESULTS_AVAILABLE broadcast arrives within
                                        // 4000 ms, the receiver is dropped, loading is cleared and
                                        // the error dialog offers to skip ahead.
                                        // ssidScanBroadcastReceiver cancels this block when a
                                        // result comes in first.
                                        try {
                                            NorraZoApplication.context
                                                .unregisterReceiver(ssidScanBroadcastReceiver)
                                        } catch (e: IllegalArgumentException) {
                                            Timber.e("Broadcast Receiver already unregistered")
                                        }
                                        pairViewModel.setSsidLoading(false)
                                        onWifiError()
                                    },
                                    4000
                                )
                                // The Boolean result of startScan is not checked. A refused scan
                                // ends through the 4 s timeout above.
                                wifiManager.startScan()
                            }
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Refresh,
                            contentDescription = "",
                            tint = MaterialTheme.colors.onPrimary
                        )
                    }
                }
            }
        }

        // Opened by the passwordState flag that the SSID text toggles. Choosing an item stores it
        // as the selected SSID and flips the flag to close the menu.
        DropdownMenu(
            expanded = passwordState.value,
            onDismissRequest = { passwordState.value = false }
        ) {
            ssids?.forEachIndexed { index, string ->
                DropdownMenuItem(
                    modifier = Modifier.wrapContentWidth(),
                    onClick = {
                        pairViewModel.setSelectedWifiSsid(string)
                        passwordState.value = passwordState.value.not()
                    }) {
                    Text(
                        text = string,
                        softWrap = false
                    )
                }
                // Dividers go only between items: for ["A","B","C"] a divider follows A and B but
                // not C.
                if (index != ssids!!.size - 1) {
                    GradientDivider(modifier = Modifier.padding(horizontal = paddingMedium))
                }
            }
        }
    }

    /**
     * Checks location permission once and asks to enable wifi when it is disabled
     */
    override fun onResume() {
        super.onResume()

        // Only the first resume calls checkLocationPermission, which can show dialogs. Later
        // resumes skip it unless hasShownPermissionDialog was reset on the way to location
        // settings.
        if (!hasShownPermissionDialog) {
            hasShownPermissionDialog = true
            checkLocationPermission()
        }

        // Uses the fragment's own context rather than the lazy wifiManager field. Every resume
        // with Wi-Fi off shows this dialog, and without a context the wireless settings screen is
        // started with no dialog.
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        wifiManager?.takeIf { !it.isWifiEnabled }?.apply {
            context?.let {
                AlertDialog.Builder(it, R.style.AlertDialogTheme)
                    .setTitle(R.string.pair_wifi_disabled_title)
                    .setMessage(R.string.pair_wifi_disabled_message)
                    .setPositiveButton(R.string.go_to_wifi_settings) { _, _ ->
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }.show()
            } ?: startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    /**
     * Stop method, unregisters broadcast receivers
     */
    override fun onStop() {
        super.onStop()
        // Both receivers are registered only on demand, so either may already be unregistered.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that is logged and ignored.
        try {
            NorraZoApplication.context.unregisterReceiver(ssidScanBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("Broadcast Receiver already unregistered")
        }

        try {
            NorraZoApplication.context.unregisterReceiver(ssidConnectBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("Broadcast Receiver already unregistered")
        }
    }

    /**
     * Checks and request for location permission prior to wifi scanning
     */
    private fun checkLocationPermission(): Boolean {
        // Acts both as a gate and as a refresher. With permission it rebuilds the SSID list;
        // without it, it forces MANUAL and shows the permission dialog. Callers use the Boolean to
        // decide whether to go on.
        val checkPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val hasPermission = checkPermission == PackageManager.PERMISSION_GRANTED

        if (hasPermission) {
            initializeScannerAdapter()
        } else {
            // Wifi View is switched to manual if not able to use location permission
            pairViewModel.setWifiViewType(WifiViewType.MANUAL)

            showRequestPermissionDialog()
        }

        // Show saved SSID and Password from Shared Preferences
        checkSavedWifiCredentials()

        return hasPermission
    }

    /**
     * Show saved SSID and Password from Shared Preferences
     */
    private fun checkSavedWifiCredentials() {
        // Runs after initializeScannerAdapter, so a saved non-blank SSID overrides the current or
        // first scanned SSID chosen there. Null or blank saved values leave the fields as they
        // are.
        val (savedSsid, savedPassword) = SharedPreferenceUtils.getWifiCredentials()

        if (savedSsid?.isNotBlank() == true) {
            pairViewModel.setSelectedWifiSsid(savedSsid)
        }

        if (savedPassword?.isNotBlank() == true) {
            pairViewModel.setWifiSsidPassword(savedPassword)
        }
    }

    /**
     * Builds the SSID list from the latest results WifiManager already holds and starts no scan
     * itself. It needs the GPS provider enabled; otherwise it only shows a dialog.
     */
    private fun initializeScannerAdapter() {
        val locationManager =
            NorraZoApplication.context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Check whether location services is enabled or not
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Quotes are stripped from the connection SSID so that "\"Home\"" matches the plain
            // "Home" from the scan list. ScanResult frequencies are in MHz: a 2437 result passes
            // the below-3000 test and a 5180 result is dropped unless the device is LS_DVR. Blank
            // names and one fixed name prefix are always dropped.
            val wifiManager = NorraZoApplication.context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val connectionInfo = wifiManager?.connectionInfo

            // Get current SSID
            val currentWifiSsid = connectionInfo?.ssid
                ?.replace("\"", "")

            // Get list of available SSIDs
            scanResults = wifiManager?.scanResults?.filter {
                //Filter devices with band (2.4Ghz/5Ghz)
                (pairViewModel.deviceType == DeviceTypes.LS_DVR || it.frequency < 3000)
                        && !it.SSID.startsWith("Swann-SWIFI")
                        && !it.SSID.isBlank()
            }.orEmpty()

            // Get SSIDs with maximum signal level
            ssidStrengthMap = mutableMapOf()
            // Keeps one entry per SSID with the strongest level. For "Home" at -70 and then -50,
            // the -50 entry replaces it, and a later -80 would not. mutableMapOf keeps first-seen
            // order, which becomes the dropdown order.
            for (scanResult in scanResults) {
                val prevResult = ssidStrengthMap[scanResult.SSID]
                if (prevResult == null) {
                    ssidStrengthMap[scanResult.SSID] = scanResult
                } else if (prevResult.level < scanResult.level) {
                    ssidStrengthMap[scanResult.SSID] = scanResult
                }
            }

            // Set available SSID list to listeners
            val ssids = ssidStrengthMap.map { it.value.SSID }
            // The current SSID is preselected only when the phone's link reports under 3000 MHz.
            // Missing connection info counts as 9999 and falls through to the first scanned SSID,
            // or to an empty string when none were found.
            pairViewModel.setWifiSsids(ssids)

            // Select the current SSID when the phone is on 2.4Ghz, otherwise the first available SSID
            pairViewModel.setSelectedWifiSsid(
                if ((connectionInfo?.frequency ?: 9999) < 3000)
                    currentWifiSsid ?: ssids.getOrNull(0).orEmpty()
                else ssids.getOrNull(0).orEmpty()
            )
        } else {
            // No list is built without the GPS provider. Turn on resets hasShownPermissionDialog
            // so that onResume checks again after location settings, Skip reloads saved
            // credentials, and a detached fragment shows nothing.
            context?.let {
                AlertDialog.Builder(it, R.style.AlertDialogTheme).apply {
                    setTitle(R.string.location_service_warning_title)
                    setMessage(R.string.location_service_warning)
                    setPositiveButton(R.string.common_turn_on) { _, _ ->
                        hasShownPermissionDialog = false
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    setNegativeButton(R.string.common_skip) { _, _ ->
                        checkSavedWifiCredentials()
                    }
                    show()
                }
            }
        }
    }

    /**
     * Timeout handler for wifi scanning
     */
    private val ssidScanTimeoutHandler: Handler by lazy {
        // Bound to the main looper, so timeout bodies run on the UI thread and can update the view
        // model and show dialogs directly.
        Handler(Looper.getMainLooper())
    }

    /**
     * Listens for wifi state changes after connecting to the entered network
     */
    private val ssidConnectBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            /**
             * Called for every network state change after registration. Broadcasts for other SSIDs
             * are ignored, so only the 30 s timeout ends a wait that never matches.
             */
            override fun onReceive(context: Context?, intent: Intent?) {
                val wm = NorraZoApplication.context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager?
                val info = wm?.connectionInfo
                val ssid = info?.ssid?.replace("\"", "")

                Timber.e("$ssid $addedNetworkId")

                // Matches the plain SSID against the selected value. On a match it cancels the
                // timeout and unregisters this receiver, so later broadcasts do not run the flow
                // again.
                if (ssid == pairViewModel.selectedWifiSsid.value) {
                    pairViewModel.setWifiProgressText(
                        getString(
                            R.string.pair_wifi_connected,
                            pairViewModel.selectedWifiSsid.value
                        )
                    )

                    ssidConnectTimeoutHandler.removeCallbacksAndMessages(null)
                    try {
                        NorraZoApplication.context.unregisterReceiver(this)
                    } catch (e: IllegalArgumentException) {
                        Timber.e("Broadcast Receiver already unregistered")
                    }

                    Timber.i("Wifi connected to $ssid")

                    // Being on the SSID does not mean authentication has finished. Any state other
                    // than COMPLETED unlocks the inputs and shows the unknown-credentials dialog;
                    // COMPLETED goes on to the internet check.
                    if (info?.supplicantState != SupplicantState.COMPLETED) {
                        enableEdit()
                        showUnknownCredentialDialog()
                    } else {
                        // The check's answer arrives on the main thread. With internet the pairing
                        // moves on; without it the user can change the network or skip.
                        checkInternetConnection {
                            if (it) {
                                continueToNextPage()
                            } else {
                                showInternetUnavailableDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    private val ssidConnectTimeoutHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val connectivityManager: ConnectivityManager by lazy {
        NorraZoApplication.context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val wifiManager: WifiManager by lazy {
        NorraZoApplication.context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Starts as a no-op. The pre-Android 10 timeout replaces it with a lambda that clears the
     * connection timeout handler, and onAvailable calls whatever value it holds at that moment.
     */
    private var unregisterCallback: () -> Unit = {}

    /**
     * Broadcast receiver for WIFI scan results
     */
    private val ssidScanBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Cancels the 4 s scan timeout first so the error dialog cannot follow a
                // successful scan. It then unregisters itself, because each refresh registers it
                // again.
                ssidScanTimeoutHandler.removeCallbacksAndMessages(null)
                try {
                    NorraZoApplication.context.unregisterReceiver(this)
                } catch (e : IllegalArgumentException) {
                    Timber.e("Broadcast Receiver already unregistered")
                }
                // Rebuilds the list from the fresh results, clears any progress text and stops the
                // spinner.
                initializeScannerAdapter()
                enableEdit()
                pairViewModel.setSsidLoading(false)
            }
        }
    }

    /**
     * Validates the entered SSID and password before connecting
     */
    private fun checkPassword() {
        // Checks run in a fixed order and stop at the first failure, each with a toast: blank
        // SSID, blank password, then any non-ASCII character in either field. Only with Wi-Fi
        // enabled does it go on to connect; otherwise a dialog offers the Wi-Fi settings.
        val selectedSsid = pairViewModel.selectedWifiSsid.value
        val ssidPassword = pairViewModel.wifiSsidPassword.value
        if (selectedSsid.isNullOrBlank()) {
            Toast.makeText(
                requireContext(),
                R.string.pair_wifi_empty, Toast.LENGTH_SHORT
            ).show()
        } else if (ssidPassword.isNullOrBlank()) {
            Toast.makeText(
                requireContext(),
                R.string.pair_password_empty, Toast.LENGTH_SHORT
            ).show()
        } else {
            // CharMatcher.ascii matches only characters up to U+007F, so "Café" in either field
            // blocks the attempt.
            if (!CharMatcher.ascii().matchesAllOf(selectedSsid) ||
                !CharMatcher.ascii().matchesAllOf(ssidPassword)) {
                Toast.makeText(
                    requireContext(),
                    R.string.pair_ascii_only, Toast.LENGTH_SHORT
                ).show()
            } else {
                if (wifiManager.isWifiEnabled) {
                    verifyWifiCredentials(selectedSsid, ssidPassword)
                } else {
                    context?.let {
                        AlertDialog.Builder(it, R.style.AlertDialogTheme).apply {
                            setTitle(R.string.pair_wifi_disabled_title)
                            setMessage(R.string.pair_wifi_disabled_message)
                            setPositiveButton(R.string.bt_settings) { _, _ ->
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                            }
                            show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Connect to wifi with given credentials
     */
    private fun verifyWifiCredentials(ssid: String, password: String) {
        // Returns without any change when the fragment has no context.
        context ?: return

        // Setting the progress text locks the inputs and hides the Next button until a result
        // handler calls enableEdit or moves on.
        pairViewModel.setWifiProgressText(getString(R.string.pair_wifi_connecting, ssid))

        // From Android 10 (Q) the app joins through a NetworkRequest instead of editing saved
        // configurations. Older versions use WifiConfiguration and a broadcast receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val specifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)

            // When the SSID appeared in the last scan, the request is pinned to the BSSID of its
            // strongest access point. A typed SSID missing from ssidStrengthMap is matched by name
            // only.
            ssidStrengthMap[ssid]?.also {
                Timber.i("Wifi setting BSSID ${it.BSSID}")
                specifier.setBssid(MacAddress.fromString(it.BSSID))
            }

            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build())
                .build()

            // A fresh callback is built for each attempt. If no matching network appears within
            // WIFI_CONNECTION_TIMEOUT ms, its onUnavailable is called.
            connectivityManager.requestNetwork(request, getNetworkCallback(), WIFI_CONNECTION_TIMEOUT)
        } else {
            // The pre-Android 10 path goes on only with fine location granted. Otherwise it asks
            // through the wifi-connection permission dialog, whose grant reruns checkPassword.
            ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION).also {
                if (it == PackageManager.PERMISSION_GRANTED) {
                    // WifiConfiguration takes the SSID and pre-shared key wrapped in double
                    // quotes, so "Home" becomes "\"Home\"". That same quoted form is compared
                    // against the saved configurations below.
                    val wifiConfig = WifiConfiguration().apply {
                        SSID = encapsulateInQuotes(ssid)
                        preSharedKey = encapsulateInQuotes(password)
                    }

                    addedNetworkId = wifiManager.addNetwork(wifiConfig)
                    val list = wifiManager.configuredNetworks
                    // An existing saved configuration with the same quoted SSID takes the typed
                    // password and its id wins over the one returned by addNetwork; if the system
                    // refuses the update the id is -1 and the attempt times out. The phone is then
                    // disconnected and forced onto that network. The reconnect outcome is picked
                    // up by ssidConnectBroadcastReceiver.
                    for (i in list) {
                        if (!i.SSID.isNullOrBlank() && i.SSID == wifiConfig.SSID) {
                            i.preSharedKey = wifiConfig.preSharedKey
                            addedNetworkId = wifiManager.updateNetwork(i)
                            Timber.i("Wifi found in list with network id: ${i.networkId} " +
                                    wifiManager.connectionInfo.toString())

                            // Switch to added ssid if configuration already created
                            wifiManager.disconnect()
                            wifiManager.enableNetwork(addedNetworkId, true)
                            wifiManager.reconnect()
                            break
                        }
                    }

                    // Registered after any reconnect has been triggered. The 30 s timeout below is
                    // the only exit when no matching broadcast arrives.
                    val filter = IntentFilter().apply {
                        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    }
                    NorraZoApplication.context.applicationContext
                        .registerReceiver(ssidConnectBroadcastReceiver, filter)
                    ssidConnectTimeoutHandler.removeCallbacksAndMessages(null)
                    // On timeout it replaces unregisterCallback, drops the receiver, and clears
                    // the handler when hosted by PairActivity. It then unlocks the inputs and
                    // shows the unknown-credentials dialog, whose Continue still moves on.
                    ssidConnectTimeoutHandler.postDelayed({
                        Timber.i("Wifi connection timeout")
                        unregisterCallback = {
                            ssidConnectTimeoutHandler.removeCallbacksAndMessages(null)
                        }
                        try {
                            NorraZoApplication.context.
                            unregisterReceiver(ssidConnectBroadcastReceiver)
                        } catch (e: IllegalArgumentException) {
                            Timber.e("Broadcast Receiver already unregistered")
                        }
                        if (activity is PairActivity) unregisterCallback()
                        enableEdit()
                        showUnknownCredentialDialog()
                    },30000)
                }
                else {
                    showWifiConnectionRequestPermissionDialog()
                }
            }
        }
    }

    /**
     * Pings the cloud off the main thread and answers on it; [networkCallback] tells that the
     * caller is the system network request's callback rather than the Wi-Fi broadcast.
     */
    private fun checkInternetConnection(networkCallback: Boolean = false, callback: (Boolean) -> Unit) {
        // A plain thread runs the blocking check off the main thread. The answer is posted back to
        // the main looper, so callbacks can touch the view model and show dialogs.
        Thread {
            val available = Utils.isInternetAvailable()
            Timber.i("Internet check after Wi-Fi connection (network callback: $networkCallback): $available")
            Handler(Looper.getMainLooper()).post { callback(available) }
        }.start()
    }

    /** Get Network Callback of Wifi connection */
    private fun getNetworkCallback(): ConnectivityManager.NetworkCallback {
        // onAvailable is not called on the main thread, which is why the result handling goes
        // through checkInternetConnection and its main-looper post.
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                checkInternetConnection(networkCallback = true) {
                    pairViewModel.setWifiProgressText(
                        getString(R.string.pair_wifi_connected, pairViewModel.selectedWifiSsid.value)
                    )
                    // Runs the current unregisterCallback, a no-op unless a pre-Android 10 timeout
                    // has replaced it.
                    unregisterCallback()
                    if (it) {
                        continueToNextPage()
                    } else {
                        showInternetUnavailableDialog()
                    }
                }
            }

            /**
             * Both a request that timed out and a network lost later switch to the UI thread and
             * show the skip-only error dialog.
             */
            override fun onUnavailable() {
                activity?.runOnUiThread { onWifiError() }
            }

            override fun onLost(network: Network) {
                activity?.runOnUiThread { onWifiError() }
            }
        }
    }

    /**
     * Shows an error dialog when connecting to the wifi fails
     */
    private fun onWifiError() {
        // Used for a scan that timed out and for a failed or lost network request. The dialog
        // cannot be cancelled and has one Skip button, so leaving it always leads to
        // continueToNextPage; a detached fragment shows nothing.
        context ?: return

        AlertDialog.Builder(context!!, R.style.AlertDialogTheme).run {
            setTitle(R.string.pair_location_title)
            setMessage(R.string.pair_location_message)
            setCancelable(false)
            setPositiveButton(R.string.common_skip) { _, _ ->
                continueToNextPage()
            }
            show()
        }
    }

    /**
     * Calls PairActivity to go to next page with added wifi credentials
     */
    private fun continueToNextPage() {
        (activity as? PairActivity)?.addWifiCredentials(
            ssid = pairViewModel.selectedWifiSsid.value ?: "",
            password = pairViewModel.wifiSsidPassword.value ?: "",
            saveToPersistent = pairViewModel.rememberWifiCredential.value ?: false
        )
    }

    /**
     * When permission is granted with the request code
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.i("test $requestCode $permissions ${grantResults[0]}")
        // LOCATION_REQUEST_CODE sets the view type and, on a grant, reruns checkLocationPermission
        // to fill the list and the saved credentials. LOCATION_WIFI_CONNECTION_REQUEST_CODE
        // retries validation on a grant, or moves on without a verified connection on a denial.
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pairViewModel.setWifiViewType(WifiViewType.AUTOMATIC)
                    checkLocationPermission()
                } else {
                    pairViewModel.setWifiViewType(WifiViewType.MANUAL)
                }
            }

            LOCATION_WIFI_CONNECTION_REQUEST_CODE -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPassword()
                } else {
                    continueToNextPage()
                }
            }
        }
    }

    /**
     * Clearing the progress text unlocks the screen: the Next button returns and the tabs, refresh
     * button and SSID dropdown accept input again.
     */
    private fun enableEdit() {
        pairViewModel.setWifiProgressText(null)
    }

    private fun encapsulateInQuotes(string: String) = "\"$string\""

    /**
     * Cannot be cancelled and has only OK, so the user always reaches the system permission
     * prompt. Its answer arrives in onRequestPermissionsResult under LOCATION_REQUEST_CODE.
     */
    private fun showRequestPermissionDialog() {
        activity?.runOnUiThread {
            AlertDialog.Builder(context!!, R.style.AlertDialogTheme).run {
                setTitle(R.string.pair_location_title)
                setMessage(R.string.pair_location_message)
                setCancelable(false)
                setPositiveButton(R.string.common_ok) { _, _ ->
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        LOCATION_REQUEST_CODE
                    )
                }
                show()
            }
        }
    }

    /**
     * Shown only from the pre-Android 10 connect path. Skip moves on without connecting, and OK
     * asks again under the wifi-connection request code.
     */
    private fun showWifiConnectionRequestPermissionDialog() {
        activity?.runOnUiThread {
            AlertDialog.Builder(context!!, R.style.AlertDialogTheme).run {
                setTitle(R.string.pair_location_title)
                setMessage(R.string.pair_location_wifi_connection_message)
                setCancelable(false)
                setNegativeButton(R.string.common_skip) { _, _ ->
                    continueToNextPage()
                }
                setPositiveButton(R.string.common_ok) { _, _ ->
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        LOCATION_WIFI_CONNECTION_REQUEST_CODE
                    )
                }
                show()
            }
        }
    }

    /**
     * Both callers call enableEdit first, so Cancel, which has no listener, just closes the dialog
     * and leaves the fields editable. Continue hands the unverified credentials to the activity.
     */
    private fun showUnknownCredentialDialog() {
        activity?.runOnUiThread {
            val selectedSsid = pairViewModel.selectedWifiSsid.value
            AlertDialog.Builder(activity!!, R.style.AlertDialogTheme).run {
                setTitle(R.string.pair_wifi_unknown_credentials_title)
                setMessage(
                    getString(
                        R.string.pair_wifi_unknown_credentials_message,
                        selectedSsid
                    )
                )
                setNeutralButton(R.string.common_cancel, null)
                setPositiveButton(R.string.common_continue) { _, _ ->
                    continueToNextPage()
                }
                show()
            }
        }
    }

    private fun showInternetUnavailableDialog() {
        activity?.runOnUiThread {
            // Returns when detached, since getString and the builder both need a context.
            if (context == null) {
                return@runOnUiThread
            }
            val selectedSsid = pairViewModel.selectedWifiSsid.value
            AlertDialog.Builder(activity!!, R.style.AlertDialogTheme).run {
                setTitle(R.string.pair_wifi_no_internet_title)
                setMessage(
                    getString(
                        R.string.pair_wifi_no_internet_message,
                        selectedSsid
                    )
                )
                // Change network clears the progress text so the SSID and password can be edited.
                // Skip moves on with the entered credentials even though no internet was found.
                setNeutralButton(R.string.pair_wifi_change) { _, _ ->
                    enableEdit()
                }
                setPositiveButton(R.string.common_skip) { _, _ ->
                    continueToNextPage()
                }
                show()
            }
        }
    }
}
