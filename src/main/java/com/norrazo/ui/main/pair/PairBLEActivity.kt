/*
 * Drives Bluetooth pairing as one composable that switches on the view model's pairingState, so
 * each step is a branch of the same screen. The view model owns that state. Most branches only
 * draw it and assign the next state, while the permission, back and retailer handlers are objects
 * built once with remember and given the activity. The device id from the intent must be on the
 * view model before any composition runs.
 */
package com.norrazo.ui.main.pair

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.ble.BLEViewModel
import com.norrazo.ui.ble.BLEViewModel.BLEPairingState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.LoadingProgressTextVertical
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes

/**
 * Pairs a Bluetooth personal alarm whose id ("device_id_extra", its address with "_00") the QR scan
 * gave: scan for it, name it, the battery-saver hint, its retailer, then the cloud association.
 */
class PairBLEActivity : BaseComponentActivity() {

    /**
     * lazy defers the ViewModelProvider lookup until first use, which happens after
     * super.onCreate. The instance is scoped to the activity, so it survives configuration
     * changes.
     */
    val viewModel by lazy { ViewModelProvider(this)[BLEViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the id extra, the elvis branch finishes the activity and returns from onCreate
        // before setContent, so no screen is built.
        viewModel.deviceId = intent.getStringExtra("device_id_extra") ?: return finish()
        setContent {
            NorraZoSurface {
                // remember keeps a single derived state, which both the back handler and PairBLE
                // read.
                val pairingState = remember { derivedStateOf { viewModel.pairingState } }
                // System back is handed the pairing state, while the toolbar arrow's handler gets
                // only the activity.
                BackHandler(onBack = remember { PairOnCreateStateHandler(this, pairingState) })
                Column(Modifier.fillMaxSize()) {
                    TopAppBar(
                        title = { Text(stringResource(R.string.title_menu_pair_device)) },
                        navigationIcon = {
                            IconButton(onClick = remember { PairBackPressedCallback(this@PairBLEActivity) }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    )
                    Column(Modifier.fillMaxSize().padding(paddingMedium)) {
                        PairBLE(pairingState.value)
                    }
                }
            }
        }
    }

    @Composable
    private fun PairBLE(state: BLEPairingState) {
        val context = LocalContext.current
        // The launcher must be registered during composition, before any click can use it.
        // Permission results go to PairStartPermissionsLogger.
        val requestPermissions = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), PairStartPermissionsLogger
        )
        // Remembered once with the context, the activity and the launcher. START and NOT_FOUND
        // share it, so a retry takes the same path as the first scan.
        val startScan = remember { PairStartScanOrRequest(context, this, requestPermissions) }
        // Each state draws one step, and steps change by assigning viewModel.pairingState. States
        // this screen never assigns, such as SCANNING, LOADING or FINISH, must be set by the view
        // model.
        when (state) {
            BLEPairingState.START -> {
                Body2(stringResource(R.string.pair_ble_start_message))
                ColumnSpacerLarge()
                WideButton(R.string.pair_ble_start, startScan)
            }
            BLEPairingState.SCANNING -> LoadingProgressTextVertical(Modifier.fillMaxWidth(), stringResource(R.string.pair_ble_scanning))
            BLEPairingState.NOT_FOUND -> Failed(R.string.pair_ble_not_found, startScan)
            BLEPairingState.NAME -> PairNameComposable(
                name = viewModel.name,
                onNameChanged = { viewModel.name = it },
                onAddRetail = { viewModel.pairingState = BLEPairingState.BATTERY_SAVER }
            )
            BLEPairingState.BATTERY_SAVER -> {
                Body2(stringResource(R.string.push_battery_optimisation))
                ColumnSpacerLarge()
                // Opens the system battery optimisation list. The result is not checked, and Next
                // stays available either way.
                TextButton(onClick = { startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) }) {
                    Text(stringResource(R.string.bt_settings))
                }
                WideButton(R.string.common_next) { viewModel.pairingState = BLEPairingState.RETAIL }
            }
            BLEPairingState.RETAIL -> PairRetail(onRetailer = remember { PairPersonalAlarmRetailerCallback(this) })
            BLEPairingState.LOADING -> LoadingProgressTextVertical(Modifier.fillMaxWidth(), stringResource(R.string.pair_connect_associating))
            // A Unit key makes this run once when TAKEN first composes, so the stolen screen
            // starts once and not on every recomposition. Finishing also means returning from that
            // screen does not come back to pairing.
            BLEPairingState.TAKEN -> LaunchedEffect(Unit) {
                StolenDeviceActivity.startActivity(context, DeviceTypes.getProdName(DeviceTypes.BLE_BUTTON), null, DeviceTypes.BLE_BUTTON)
                finish()
            }
            // Retry here calls checkAvailability rather than starting a new scan.
            BLEPairingState.FAILED -> Failed(R.string.pair_connect_associating_failed) { viewModel.checkAvailability() }
            BLEPairingState.FINISH -> {
                // fetched starts false, and the Finish button stays disabled until something sets
                // it. Here only pairFinishFetchSubscription is given the holder.
                val fetched = remember { mutableStateOf(false) }
                LaunchedEffect(Unit) { pairFinishFetchSubscription(fetched) }
                // Passed as a State object, so PairFinishNavigation can read the latest
                // subscription type when the button is clicked.
                val currentSubscriptionType = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()
                Title(stringResource(R.string.pair_connect_associating_success))
                ColumnSpacerLarge()
                Button(
                    onClick = remember { PairFinishNavigation(context, currentSubscriptionType, this) },
                    enabled = fetched.value,
                    modifier = Modifier.fillMaxWidth()
                ) { Text(stringResource(R.string.common_finish)) }
            }
        }
    }

    @Composable
    private fun WideButton(label: Int, onClick: () -> Unit) =
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(label)) }

    /** A failure's message, its retry, and a way out of pairing. */
    @Composable
    private fun Failed(message: Int, retry: () -> Unit) {
        Body2(stringResource(message))
        ColumnSpacerLarge()
        WideButton(R.string.bt_retry, retry)
        // Cancel finishes the activity directly and bypasses both back handlers.
        TextButton(onClick = { finish() }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_cancel)) }
    }

    /** Tells why the Bluetooth and location permissions are needed; [onConfirm] asks for them. */
    fun requestPermissionDialog(onConfirm: () -> Unit) {
        // A View-system AppCompat dialog, shown outside Compose. The negative button has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setMessage(R.string.ble_permission_request_all)
            .setPositiveButton(R.string.common_ok) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
