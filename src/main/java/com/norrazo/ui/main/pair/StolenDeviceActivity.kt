/*
 * Shows a device header and a fixed warning that names the product, built from three intent
 * extras. The companion's startActivity writes those extras under the same keys that onCreate
 * reads back. The screen keeps no other state.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium

/**
 * Shown instead of pairing when the scanned device belongs to another account and is reported
 * stolen or taken; Done closes it.
 */
class StolenDeviceActivity : BaseComponentActivity() {

    companion object {
        private const val EXTRA_PROD_NAME = "prod_name"
        private const val EXTRA_MODEL_NAME = "model_name"
        private const val EXTRA_DEVICE_TYPE = "device_type"

        /**
         * prodName is required; the model name and device type may be null.
         */
        fun startActivity(context: Context, prodName: String, modelName: String?, deviceType: Int?) {
            context.startActivity(
                Intent(context, StolenDeviceActivity::class.java)
                    .putExtra(EXTRA_PROD_NAME, prodName)
                    .putExtra(EXTRA_MODEL_NAME, modelName)
                    .putExtra(EXTRA_DEVICE_TYPE, deviceType ?: -1)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing product name becomes an empty string in both the header and the message.
        val prodName = intent.getStringExtra(EXTRA_PROD_NAME).orEmpty()
        // Any negative value, including the -1 default for a missing extra, becomes null, so
        // DeviceHeader gets no device type.
        val deviceType = intent.getIntExtra(EXTRA_DEVICE_TYPE, -1).takeIf { it >= 0 }
        val modelName = intent.getStringExtra(EXTRA_MODEL_NAME)
        setContent {
            NorraZoSurface {
                Column(Modifier.fillMaxSize().padding(paddingMedium)) {
                    DeviceHeader(title = prodName, deviceImage = deviceType, deviceModel = modelName)
                    Title(text = stringResource(R.string.pair_stolen_title))
                    // prodName fills the message string's format argument.
                    Text(stringResource(R.string.pair_stolen_message, prodName))
                    FillColumn()
                    Button(onClick = { finish() }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.bt_done))
                    }
                }
            }
        }
    }
}
