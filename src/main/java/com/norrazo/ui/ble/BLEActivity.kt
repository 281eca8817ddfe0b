/*
 * Shows a debug page for the BLE alarms: the paired addresses, the saved log text, and buttons to
 * unpair, clear the log and request BLE permissions. Both texts are read from BLERepository once
 * into Compose state; after that, only the buttons and the permission result change them.
 */
package com.norrazo.ui.ble

import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.norrazo.NorraZoApplication
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingMedium

/**
 * The debug screen's BLE page: the paired alarms' addresses and the log the BLE link saved, with
 * unpair (forget the addresses and stop the service), clear logs and the permission request.
 */
class BLEActivity : BaseComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                // Addresses are joined with ", "; an empty set shows an empty line.
                var addresses by remember { mutableStateOf(BLERepository.getMacAddressSet().joinToString()) }
                // A null saved log shows as empty text.
                var log by remember { mutableStateOf(BLERepository.getMessageSaved().orEmpty()) }
                val requestPermissions = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { log = BLERepository.getMessageSaved().orEmpty() }
                Column(Modifier.fillMaxSize().padding(paddingMedium)) {
                    Body2(addresses)
                    // Unpair forgets every address and stops the BLE service, then blanks the
                    // shown list without reading it again.
                    Button(onClick = {
                        BLERepository.clearMacAddressSet()
                        NorraZoApplication.stopBLEService()
                        addresses = ""
                    }, content = ComposableSingletonsBLEActivity.unpairLabel)
                    // Clears the stored log and blanks the shown text.
                    Button(onClick = {
                        BLERepository.clearCharacteristicStringSaved()
                        log = ""
                    }, content = ComposableSingletonsBLEActivity.clearLogsLabel)
                    Button(
                        onClick = { requestPermissions.launch(BLERepository.getRuntimePermissionsForBLE()) },
                        content = ComposableSingletonsBLEActivity.requestPermissionLabel
                    )
                    // Only the log scrolls, so a long log cannot push the buttons off screen.
                    Text(log, Modifier.verticalScroll(rememberScrollState()))
                }
            }
        }
    }
}
