/*
 * Screen for renaming one channel of a device. onCreate reads the Device and optional Channel from
 * intent extras and hosts SetNameFragment. onSave takes the entered name, derives the channel's id
 * from the device id, and sends the name to the device service while a loading dialog shows. On
 * success it updates MainRepository, returns RESULT_OK with the name and finishes; on failure it
 * shows a snackbar and stays open.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.databinding.ActivityDeviceSettingsNameBinding
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SetNameFragment
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsChannelNameActivity : AppCompatActivity() {
    private val binding by lazy { ActivityDeviceSettingsNameBinding.inflate(layoutInflater) }
    lateinit var device: Device
    var channel: Channel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The Device extra is required, and if it is missing the !! throws here. A missing Channel
        // extra leaves channel null.
        device = intent.getParcelableExtra<Parcelable>("Device")!! as Device
        channel = intent.getParcelableExtra<Parcelable>("Channel") as Channel?
        ToolbarUtils.setActionToolbarWithBack(
            supportActionBar,
            R.string.device_settings_name
        )
        // Added on first creation only; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.device_settings_name, SetNameFragment())
                .commit()
        }
    }

    /**
     * The toolbar's back arrow goes through onBackPressed, so it gets the same slide animation as
     * the system back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called after super so the slide_in_left and slide_out_right pair replaces the default
     * finishing transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    fun onSave(name: String) {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show(false)
        // Replace the trailing channel digits of the device id with this channel's number
        val channelId = device.deviceId?.substring(0, (device.deviceId?.length!!-(if((channel?.number ?: 0) > 9) {2}else{1})))+channel?.number
        // Only the Name field is sent, addressed by the derived channel id rather than the
        // device's own id.
        deviceRetrofitService.updateDevice(mapOf("Name" to name), channelId).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e("Update device name failed ${device.name} $t")
                binding.deviceSettingsName ?: return
                Snackbar.make(binding.deviceSettingsName, R.string.device_settings_name_failed, Snackbar.LENGTH_SHORT).show()
                loadingDialog.dismiss()
            }
            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                Timber.i("Update device name response ${device.name} ${response.body()}")
                if (response.body()?.status == true) {
                    // The repository is updated by the device's own id and the channel number, not
                    // by the derived channel id.
                    MainRepository.setChannelName(name, device.deviceId, channel?.number)
                    // A caller that started this screen for a result receives the saved name under
                    // name_extra.
                    setResult(Activity.RESULT_OK, Intent().putExtra("name_extra", name))
                    finish()
                }else{
                    // A false or null status and a missing body all land here. The dialog closes
                    // and the failure snackbar shows, while the screen stays open.
                    loadingDialog.dismiss()
                    binding.deviceSettingsName ?: return
                    Snackbar.make(binding.deviceSettingsName, R.string.device_settings_name_failed, Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }
}
