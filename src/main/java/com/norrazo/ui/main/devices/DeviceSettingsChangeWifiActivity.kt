/*
 * Lets the user change the Wi-Fi network of the device passed in through the intent. onCreate
 * reads that device, fills the collapsing header and back button, and mounts
 * PairIPCameraWifiFragment in the child container. setNewCredentials sends the SSID and password
 * to the device asynchronously through TUTKRetrofitServiceHelper. On a "success" result it updates
 * the cached device in OldMainRepository, republishes the device details, and finishes with
 * RESULT_OK; otherwise it shows an error and stays open.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.pair.ip.PairIPCameraWifiFragment
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsChangeWifiActivity: AppCompatActivity() {

    /**
     * Assigned in onCreate, so setNewCredentials works only after onCreate has run; an earlier
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_change_wifi)

        // The extra's key is this class's simple name; the !! throws if the launching intent has
        // no Device under that key.
        device = intent.getParcelableExtra(this::class.java.simpleName)!!
        val deviceType: Int? = device.type

        ToolbarUtils.setHeader(
            deviceType,
            this,
            findViewById(R.id.device_settings_change_wifi_header_image),
            findViewById(R.id.device_settings_change_wifi_header_title),
            device.name
        )

        ToolbarUtils.setOffsetChangeListener(
            findViewById<AppBarLayout>(R.id.device_settings_change_wifi_app_bar),
            findViewById<ConstraintLayout>(R.id.device_settings_change_wifi_toolbar_container)
        )

        findViewById<ImageView>(R.id.device_settings_change_wifi_toolbar_back).setOnClickListener { onBackPressed() }

        // add() runs only on a fresh start; after a re-creation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.device_settings_change_wifi_child_container, PairIPCameraWifiFragment())
                .commit()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super finishes the activity, so the exit uses the left/right slide instead of
        // the default transition.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun setNewCredentials(ssid: String, password: String) {
        // Both values go out as plain strings, keyed by the exact configuration names "WiFi SSID"
        // and "WiFi Credentials".
        val parameters = mapOf(Pair("WiFi SSID", ssid), Pair("WiFi Credentials", password))

        TUTKRetrofitServiceHelper.setSystemConfig(device, parameters)
            .enqueue(
                object : Callback<SystemConfig> {
                    override fun onFailure(call: Call<SystemConfig>, t: Throwable) {
                        // A transport failure, such as no connection or a timeout, lands here and
                        // is shown as a network error on the root coordinator layout; the activity
                        // stays open.
                        Timber.i("Set Wifi failed ${device.name} $t")

                        val coordinatorLayout =
                            findViewById<CoordinatorLayout>(R.id.device_settings_change_wifi_container)
                        ErrorUtils.networkError(coordinatorLayout, t)
                    }

                    override fun onResponse(
                        call: Call<SystemConfig>,
                        response: Response<SystemConfig>
                    ) {
                        Timber.i("Set Wifi response ${device.name} ${response.body()}")

                        val responseBody = response.body()

                        // Anything but a body whose result is exactly "success" counts as a
                        // failure: a null body, an error status or any other result text shows the
                        // dialog below while the activity is still live, and the activity stays open.
                        if (responseBody?.result == "success") {

                            // If the repository has no matching device, d is null and every update
                            // below is skipped, yet the activity still finishes with RESULT_OK.
                            val d = OldMainRepository.getDevice(device)

                            // Set the fields that get updated in the app
                            d?.systemConfig?.wifiSSID = ssid
                            d?.sSId = ssid
                            // The cached stream URL is replaced by the literal "offline", so the
                            // old address is no longer kept.
                            d?.tutkInfo?.rtspUrl = "offline"

                            // Re-posts the current details value, so anything observing it sees
                            // the changes made to d above.
                            OldMainRepository.setDeviceDetails(OldMainRepository.getDeviceDetails().value, false)

                            setResult(Activity.RESULT_OK)
                            finish()
                        } else if (!isFinishing && !isDestroyed) {
                            AlertDialog.Builder(this@DeviceSettingsChangeWifiActivity, R.style.AlertDialogTheme_StrongPositive)
                                .setMessage(R.string.msg_update_settings_fail)
                                .setPositiveButton(R.string.common_ok, null)
                                .show()
                        }
                    }
                }
            )
    }
}
