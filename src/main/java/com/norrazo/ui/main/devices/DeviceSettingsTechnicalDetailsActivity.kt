/*
 * Shows the technical details of one device passed in through the launching intent. onCreate fills
 * the collapsing header from that device's type and name and wires the back arrow. onStart then
 * requests fresh details from the device service by the device's id, and a successful response
 * goes to updateUI. updateUI writes each value into its row and, for sensor types only, hides the
 * rows whose value is null. The request is issued again on every start, so returning to the screen
 * refreshes the values.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoData
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ToolbarUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class DeviceSettingsTechnicalDetailsActivity : AppCompatActivity() {

    /**
     * Read once, on first use, from the intent extra whose key is this class's simple name. It is
     * null when the launcher put no Device under that key, and every use below goes through ?. so
     * the header and the request then receive null.
     */
    private val device by lazy { intent.getParcelableExtra<Device>(javaClass.simpleName) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_technical_details)
        ToolbarUtils.setHeader(
            device?.type,
            this,
            findViewById(R.id.device_settings_technical_details_header_image),
            findViewById(R.id.device_settings_technical_details_header_title),
            device?.name
        )
        ToolbarUtils.setOffsetChangeListener(
            findViewById<AppBarLayout>(R.id.device_settings_technical_details_app_bar),
            findViewById<ConstraintLayout>(R.id.device_settings_technical_details_toolbar_container)
        )
        // Routes the toolbar arrow through onBackPressed so it gets the same slide-out animation
        // as the system back button.
        findViewById<ImageView>(R.id.device_settings_technical_details_toolbar_back).setOnClickListener {
            onBackPressed()
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs on every onStart, not only on creation. Retrofit on Android delivers the callback
        // on the main thread, so updateUI can touch views directly.
        getDeviceRetrofitService().getDeviceInfo(device?.deviceId).enqueue(object : Callback<DeviceInfoDetails> {
            override fun onResponse(call: Call<DeviceInfoDetails>, response: Response<DeviceInfoDetails>) {
                // A response without a body, or a body without a device, leaves the rows as
                // inflated. HTTP error statuses also arrive here with a null body, since only
                // transport failures reach onFailure.
                response.body()?.device?.let { updateUI(it) }
            }

            override fun onFailure(call: Call<DeviceInfoDetails>, t: Throwable) {
                Timber.e(t)
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the animation applies to the finishing activity's
        // exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun updateUI(data: DeviceInfoData) {
        // Begun before the text and visibility changes below so the container animates them as one
        // layout change.
        TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_technical_details_container))
        findViewById<TextView>(R.id.device_settings_technical_details_model).text = data.model
        findViewById<TextView>(R.id.device_settings_technical_details_hardware_version).text = data.hardwareVersion
        findViewById<TextView>(R.id.device_settings_technical_details_installation_date).text = data.installationDate
        findViewById<TextView>(R.id.device_settings_technical_details_software_version).text = data.firmwareVersion
        findViewById<TextView>(R.id.device_settings_technical_details_agent_version).text = data.agentVersion
        findViewById<TextView>(R.id.device_settings_technical_details_serial_number).text = data.serialNo
        findViewById<TextView>(R.id.device_settings_technical_details_mac_address).text = data.mACAddress
        findViewById<TextView>(R.id.device_settings_technical_details_p2p_identifier).text = data.p2PId
        findViewById<TextView>(R.id.device_settings_technical_details_local_ip).text = data.lanIP
        findViewById<TextView>(R.id.device_settings_technical_details_wifi_ip).text = data.privateIp

        // Empty rows are only hidden for these device types
        when {
            // Any type outside the six listed returns here, so for such a device null values stay
            // as blank but visible rows.
            !(data.type == DeviceTypes.SENSOR_BUTTON ||
                    data.type == DeviceTypes.SENSOR_CONTACT ||
                    data.type == DeviceTypes.SENSOR_FLOOD ||
                    data.type == DeviceTypes.SENSOR_MOTION ||
                    data.type == DeviceTypes.SENSOR_VIBRATION ||
                    data.type == DeviceTypes.SENSOR_SIREN) -> {
                return
            }
        }
        // Each check hides the divider and the row together so no stray divider is left.
        // Installation date, software version, MAC address and both IP rows are never hidden. For
        // example, a SENSOR_SIREN with a null serialNo loses its serial-number row, while any
        // other type shows that row empty.
        if (data.model == null) {
            findViewById<View>(R.id.device_settings_technical_details_model_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.device_settings_technical_details_model_container).visibility = View.GONE
        }

        if (data.hardwareVersion == null) {
            findViewById<View>(R.id.device_settings_technical_details_hardware_version_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.device_settings_technical_details_hardware_version_container).visibility = View.GONE
        }

        if (data.agentVersion == null) {
            findViewById<View>(R.id.device_settings_technical_details_agent_version_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.device_settings_technical_details_agent_version_container).visibility = View.GONE
        }

        if (data.serialNo == null) {
            findViewById<View>(R.id.device_settings_technical_details_serial_number_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.device_settings_technical_details_serial_number_container).visibility = View.GONE
        }

        if (data.p2PId == null) {
            findViewById<View>(R.id.device_settings_technical_details_p2p_identifier_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.device_settings_technical_details_p2p_identifier_container).visibility = View.GONE
        }
    }
}
