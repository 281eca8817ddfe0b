/*
 * Changes a device's password. checkPassword validates the two input fields. updatePassword then
 * sends the encrypted password with the device's id, P2P id, type and user as an association
 * request. On a true status it stores the plain password on the matching device in a copy of
 * OldMainRepository's details and reconnects that device on a background thread. After one second,
 * ShowMessageAsync shows a success dialog whose OK button leaves the screen. Failures show a toast
 * with the error code, or "N/A" when the request itself failed.
 */
package com.norrazo.ui.main.devices

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRSRequestBody
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import kotlin.concurrent.thread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import android.os.AsyncTask

class DeviceSettingsPasswordActivity : AppCompatActivity() {

    /**
     * Lazy creation builds the dialog on first use, after the activity is set up and can serve as
     * its context.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    private lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device_settings_password)

        // The Device is read from an extra keyed by this class's simple name, and a missing extra
        // throws here.
        device = intent.getParcelableExtra(javaClass.simpleName)!!
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.password_change_title)

        // The header icon and title are chosen from the device type and name.
        ToolbarUtils.setHeader(
            device.type, this,
            findViewById<ImageView>(R.id.device_settings_password_header_image),
            findViewById<TextView>(R.id.device_settings_password_header_title),
            device.name
        )

        findViewById<Button>(R.id.device_settings_password_save).setOnClickListener {
            updatePassword()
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

    private fun updatePassword() {
        // Nothing is sent and no dialog appears unless both fields pass validation.
        if (!checkPassword()) return

        loadingDialog.show(true)

        // Reading only the confirm field is enough, because checkPassword has already required it
        // to equal the first field.
        val password =
            findViewById<TextInputEditText>(R.id.device_settings_password_confirm).text.toString()

        val requestBody = PostDeviceAssociationRSRequestBody(
            device.deviceId,
            device.p2PId,
            device.type,
            device.deviceUser,
            Utils.getEncryptedPassword(password),
            null
        )

        getDeviceRetrofitService().postDeviceRSAssociation(
            requestBody
        ).enqueue(object : Callback<PostDeviceAssociationResponse> {
            override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                loadingDialog.dismiss()
                Timber.e(t, "changePassword failed")
                // A transport failure has no server error code, so "N/A" fills the message's
                // placeholder.
                val msg = getString(R.string.device_settings_password_failed, "N/A")
                Toast.makeText(this@DeviceSettingsPasswordActivity, msg, Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onResponse(
                call: Call<PostDeviceAssociationResponse>,
                response: Response<PostDeviceAssociationResponse>
            ) {
                Timber.i("changePassword results ${response.body()}")
                // The dialog is dismissed before the branch, so it closes on both success and
                // error replies.
                loadingDialog.dismiss()
                val results = response.body()
                if (results?.status == true) {

                    // please be noted that we need to update the global DeviceDetails repository.
                    val deviceDetails = OldMainRepository.deviceDetails.value?.copy()
                    // updatedDevice is null when there are no details or no entry with this id,
                    // and the thread then does nothing.
                    val updatedDevice =
                        deviceDetails?.deviceList?.firstOrNull { device.deviceId == it.deviceId }
                            ?.apply {
                                devicePswd = password
                            }
                    OldMainRepository.setDeviceDetails(deviceDetails, true)
                    // Reconnect in the background with the new password; the result is not awaited.
                    thread {
                        updatedDevice?.let {
                            // Only these three types trigger a reconnect, and any other type is
                            // left as it is.
                            when (it.type) {
                                DeviceTypes.RS_DVR -> {
                                    // For RS_DVR, every RaySharp device is reconnected, not only
                                    // the one that changed.
                                    OldRaySharpRepository.connectAll()
                                }
                                DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                                    Timber.d("changePassword: reconnecting")
                                    TUTKRepository.reconnect(it)
                                }
                            }
                        }
                    }
                    // The no-argument Handler uses the calling thread's looper; Retrofit on
                    // Android delivers this callback on the main thread. The delay is 1000 ms.
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        ShowMessageAsync().execute()
                    }, 1000)
                } else {
                    // With a null body this is null, so the toast shows the text "null" as the
                    // code.
                    val errorCode = response.body()?.error?.code
                    Timber.e("changePassword failed: $errorCode")
                    val msg = getString(R.string.device_settings_password_failed, "$errorCode")
                    Toast.makeText(this@DeviceSettingsPasswordActivity, msg, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    private fun checkPassword(): Boolean {
        val newPwd = findViewById<TextInputEditText>(R.id.device_settings_password).text.toString()
        val confirmPwd = findViewById<TextInputEditText>(R.id.device_settings_password_confirm).text.toString()
        // The blank check comes first, so two empty or whitespace-only fields report the empty
        // message rather than a mismatch.
        if (newPwd.isBlank() || confirmPwd.isBlank()) {
            Snackbar.make(
                findViewById<ConstraintLayout>(R.id.device_settings_password_container),
                R.string.pair_password_empty,
                Snackbar.LENGTH_SHORT
            ).show()
            return false
        }
        // The comparison is exact, so a difference in case or trailing spaces counts as a
        // mismatch.
        if (newPwd != confirmPwd) {
            Snackbar.make(
                findViewById<ConstraintLayout>(R.id.device_settings_password_container),
                R.string.pair_password_not_match,
                Snackbar.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    /**
     * As an inner class it holds the activity; if the activity is already finishing when the
     * dialog would be shown, it is not shown.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ShowMessageAsync : AsyncTask<Void, Void, String>() {
        /**
         * The builder is created when the task is constructed, with the activity as its context.
         */
        var alertDialog = AlertDialog.Builder(this@DeviceSettingsPasswordActivity)

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (isFinishing || isDestroyed) return
            alertDialog.setTitle(R.string.password_change_title)
            alertDialog.setMessage(R.string.device_settings_password_successful)
            // OK leaves through the activity's onBackPressed, so the slide animation plays.
            alertDialog.setPositiveButton(R.string.common_ok) { _, _ -> onBackPressed() }
            alertDialog.show()
        }

        /**
         * No background work is done; the task only leads to onPostExecute, which shows the dialog
         * on the main thread.
         */
        override fun doInBackground(vararg params: Void): String? {
            return null
        }
    }
}
