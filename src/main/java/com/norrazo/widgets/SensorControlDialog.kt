/*
 * Shows a dialog for one device that lets the user turn its siren setting on or off and save that
 * setting to the cloud. For device types with a siren, construction reveals the switch row and
 * locks it behind a loading state. It fills the switch from the cached device value, then from a
 * cloud device-info request when that request succeeds. Saving sends the switch state as a one-key
 * configuration map; on success the dialog dismisses and calls the listener. A failed save
 * restores the buttons and shows a red error in the status line.
 */
package com.norrazo.widgets

import android.app.Dialog
import android.content.Context
import android.transition.TransitionManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ToolbarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SensorControlDialog(context: Context, device: Device, listener: SensorControlDialogListener) {
    private val dialog: Dialog = Dialog(context)
    private lateinit var container: ConstraintLayout
    private var headerImage: ImageView
    private var headerTitle: TextView
    /**
     * Status line that shows a loading notice while the siren value is fetched, is hidden once
     * that value arrives, and shows a red failure message after an unsuccessful save.
     */
    internal var status: TextView
    private var confirm: Button
    private var cancel: Button
    private lateinit var progress: ProgressBar
    private lateinit var sirenSwitchContainer: LinearLayout
    private var sirenSwitch: SwitchMaterial
    /**
     * On/off label beside the switch, kept in step with the checked state by
     * updateSirenSwitchState.
     */
    private val switchState: TextView

    init {
        dialog.setContentView(R.layout.dialog_sensor_control)
        container = dialog.findViewById(R.id.sensor_control_dialog_container)
        headerImage = dialog.findViewById<ImageView>(R.id.sensor_control_header_image)
        headerTitle = dialog.findViewById<TextView>(R.id.sensor_control_header_title)
        status = dialog.findViewById(R.id.sensor_control_status)
        confirm = dialog.findViewById(R.id.sensor_control_save_button)
        cancel = dialog.findViewById(R.id.sensor_control_cancel_button)
        progress = dialog.findViewById(R.id.sensor_control_progress)

        sirenSwitchContainer = dialog.findViewById(R.id.sensor_control_siren_container)
        sirenSwitch = dialog.findViewById<SwitchMaterial>(R.id.sensor_control_siren_switch)
        switchState = dialog.findViewById<TextView>(R.id.sensor_control_siren_status)

        ToolbarUtils.setHeader(device.type, context, headerImage, headerTitle, device.name)
        Timber.d("checkSiren: ${DeviceTypes.hasSiren(device.type)}: ${device.type}")
        if(DeviceTypes.hasSiren(device.type)) {
            sirenSwitchContainer.visibility = View.VISIBLE
            // Locks the switch row and swaps the buttons for the spinner until the cloud reply
            // arrives. Only a successful reply with a body undoes this.
            enableButtons(false)
            showSaveProgress()
            status.text = context.getString(R.string.common_loading)
            status.setTextColor(ContextCompat.getColorStateList(context, R.color.text_normal))
            status.visibility = View.VISIBLE
            Timber.d("checkSiren 0 ")
            // Fetch the current siren setting from the cloud; the cached device value is shown meanwhile
            getDeviceRetrofitService().getDeviceInfo(device.deviceId)
                .enqueue(object : Callback<DeviceInfoDetails> {
                    override fun onResponse(
                        call: Call<DeviceInfoDetails>,
                        response: Response<DeviceInfoDetails>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            enableButtons(true)
                            hideSaveProgress()
                            status.visibility = View.INVISIBLE
                            val resp = response.body()!!

                            // Only a value of exactly 1 counts as on; a null device or null siren
                            // reads as off.
                            var sirenEnable = resp.device?.siren == 1
                            updateSirenSwitchState(context, sirenEnable)
                        }

                    }

                    override fun onFailure(call: Call<DeviceInfoDetails>, t: Throwable) {
                        Timber.e(t, "checkSiren")
                    }
                })

            // Runs before the request above can reply, because enqueue delivers its callback
            // asynchronously. The cached value therefore shows first, and the cloud value
            // overwrites it later.
            updateSirenSwitchState(context, device.siren != null && device.siren == 1)

            // Tapping anywhere on the row toggles the switch as if it had been tapped directly.
            sirenSwitchContainer.setOnClickListener { _ ->
                sirenSwitch.performClick()
            }

            // Registered after the initial update, so that update does not fire it. The later
            // change from the cloud reply does fire it, and the re-entered update sets the same
            // value, which raises no further change event.
            sirenSwitch.setOnCheckedChangeListener { _, isChecked ->
                updateSirenSwitchState(context, isChecked)
            }

        }

        confirm.setOnClickListener {
            // The siren value is taken from the switch's checked state whatever the device type: 1
            // for on, 0 for off.
            val configuration = mutableMapOf<String, Int>()
            if ((sirenSwitch.isChecked)) configuration["Siren"] = 1 else configuration["Siren"] =
                0
            showSaveProgress()
            getDeviceRetrofitService().updateDeviceConfig(configuration, device.deviceId)
                .enqueue(object : Callback<CloudGeneralResponse> {
                    // Any reply reaches here, including an unsuccessful HTTP status, so the
                    // response status is checked before the listener is notified.
                    override fun onResponse(
                        call: Call<CloudGeneralResponse>,
                        response: Response<CloudGeneralResponse>
                    ) {
                        // On an error status the dialog stays open with its buttons restored, so
                        // the user can save again or cancel; the listener is not called.
                        if (!response.isSuccessful) {
                            Timber.e("saveChangesViaCloud failed: ${response.code()}")
                            hideSaveProgress()
                            status.text = context.getString(R.string.msg_update_settings_fail)
                            status.visibility = View.VISIBLE
                            status.setTextColor(ContextCompat.getColorStateList(context, R.color.red_bg))
                            return
                        }
                        Timber.e("saveChangesViaCloud ok")
                        hideSaveProgress()
                        val deviceList = MainRepository.getDeviceList()
                        if (deviceList.isNotEmpty()) {
                            for (dev: Device in deviceList) {
                                if (device.deviceId == dev.deviceId) {
                                    break
                                }
                            }
                        }
                        dialog.dismiss()
                        listener.onConfirm()
                    }

                    // A network or conversion failure gets the same recovery as an error status,
                    // and the dialog stays open.
                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e(t, "saveChangesViaCloud")
                        hideSaveProgress()
                        status.text = context.getString(R.string.msg_update_settings_fail)
                        status.visibility = View.VISIBLE
                        status.setTextColor(ContextCompat.getColorStateList(context, R.color.red_bg))
                    }
                })
        }

        // Cancel reports through the same onConfirm call as a successful save, with no arguments.
        cancel.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        // Back press or a touch outside cancels the dialog and lands here. Calling dismiss() from
        // the buttons does not trigger this listener, so each path calls onConfirm once.
        dialog.setOnCancelListener { listener.onConfirm() }
    }

    /**
     * Sets the label, thumb tint and checked state together: the on text with blue for true, the
     * off text with gray for false.
     */
    private fun updateSirenSwitchState(context: Context, enabled: Boolean) {
        if (enabled) {
            switchState.text = context.getString(R.string.bt_on)
            sirenSwitch.thumbTintList = ContextCompat.getColorStateList(context, R.color.main_blue)
            sirenSwitch.isChecked = true
        } else {
            switchState.text = context.getString(R.string.bt_off)
            sirenSwitch.thumbTintList = ContextCompat.getColorStateList(context, R.color.gray)
            sirenSwitch.isChecked = false
        }
    }

    /**
     * Hides both buttons and shows the spinner, with an animated layout change on the container.
     * It also disables the switch row, so the value cannot change mid-save.
     */
    private fun showSaveProgress() {
        enableButtons(false)
        TransitionManager.beginDelayedTransition(container)
        confirm.visibility = View.GONE
        cancel.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    internal fun hideSaveProgress() {
        enableButtons(true)
        TransitionManager.beginDelayedTransition(container)
        confirm.visibility = View.VISIBLE
        cancel.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    /**
     * Enables or disables each direct child of the siren row. Inside this method the parameter
     * shadows the status field.
     */
    private fun enableButtons(status: Boolean) {
        sirenSwitchContainer.children.forEach { child -> child.isEnabled = status }
    }

    fun show() {
        dialog.show()
    }

    companion object {
        private const val CLOUD_SIREN = "Siren"
        private const val OFF = 0
        private const val ON = 1
    }
}
