/*
 * Lets the user rename a device by hosting SetNameFragment and sending the chosen name to the
 * cloud. onCreate must run first, because it reads the Device from the intent. onNext shows a
 * loading dialog and posts the name with the device id. On a true status it writes the name into a
 * copy of OldMainRepository's device details and leaves the screen. Otherwise it shows a snackbar.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.SetNameFragment
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsNameActivity : AppCompatActivity() {

    lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device_settings_name)

        // The extra is keyed by this class's simple name, and the !! throws if the caller did not
        // put a Device under that key.
        device = intent.getParcelableExtra(javaClass.simpleName)!!
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.device_settings_name)

        // The name form is added on the first create only; a recreated activity keeps the
        // restored fragment in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.device_settings_name, SetNameFragment())
                .commit()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun onNext(name: String) {

        val loadingDialog = LoadingDialog(this)
        // The dialog is shown only while the activity is not finishing, but the request is sent
        // either way.
        if (!isFinishing) loadingDialog.show(false)

        // The update body is a one-entry map, so only the "Name" field is sent for this device id.
        getDeviceRetrofitService().updateDevice(
            mapOf("Name" to name),
            device.deviceId
        ).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e("Update device name failed ${device.name} $t")
                findViewById<FrameLayout>(R.id.device_settings_name) ?: return
                Snackbar.make(
                    findViewById<FrameLayout>(R.id.device_settings_name),
                    R.string.device_settings_name_failed,
                    Snackbar.LENGTH_SHORT
                ).show()
                loadingDialog.dismiss()
            }

            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                Timber.i("Update device name response ${device.name} ${response.body()}")
                val results = response.body()
                // A null body, as on a non-2xx reply, makes this comparison false and takes the
                // failure branch.
                if (results?.status == true) {
                    val deviceDetails = OldMainRepository.deviceDetails.value?.copy()
                    deviceDetails?.deviceList?.firstOrNull { device.deviceId == it.deviceId }
                        ?.run {
                            // The bare name is the onNext parameter, because a local takes
                            // priority over the receiver's own member. So both the device entry
                            // and its systemConfig, when present, get the new name.
                            this.name = name
                            this.systemConfig?.name = name
                        }
                    OldMainRepository.setDeviceDetails(deviceDetails, true)
                    // On success the screen closes through onBackPressed, so the slide-out
                    // animation also plays here.
                    onBackPressed()
                } else {
                    loadingDialog.dismiss()
                    findViewById<FrameLayout>(R.id.device_settings_name) ?: return
                    Snackbar.make(
                        findViewById<FrameLayout>(R.id.device_settings_name),
                        R.string.device_settings_name_failed,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
}
