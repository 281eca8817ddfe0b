/*
 * Binds the rows of a list that edits one mode. Each row shows either a sensor device or a device
 * with no mode settings. For a sensor device, the holder fills in its picture, name,
 * push-notification switch, per-event containers and expand toggle, and keeps the bound
 * ModesDevice. updateModesConfigRequest later uses that stored device to build a ModesRequestBody
 * from two checkboxes in a given container and passes it to listener. onBindSensorDevice must run
 * before updateModesConfigRequest; until then no request is built.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.notifications.settings.NotificationSettingsActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber

/**
 * modeToEdit is the mode name that the holder copies into every ModesRequestBody.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val modeDevices: List<ModesDevice>
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    companion object

    class ModesViewHolder(private val view: View, val modeToEdit: String) :
        RecyclerView.ViewHolder(view) {

        /**
         * Stays null until onBindSensorDevice stores it. While it is null,
         * updateModesConfigRequest returns without building a request.
         */
        private var modeDevice: ModesDevice? = null

        fun onBindSensorDevice(
            device: Device,
            modeDevice: ModesDevice,
            collapseAll: Boolean = false
        ) {
            // The row is collapsed before it is refilled, and setCollapse(collapseAll) at the end
            // applies the state the caller asked for.
            setCollapse(true)

            modePushTitle.text = view.context.getString(R.string.modes_push_title)

            // This is stored before the early return below, so requests for this row still carry
            // its id even when the rest of the row is not filled.
            this.modeDevice = modeDevice

            // Returns only for a non-null, empty list. A null modeDevices gives null == 0, which
            // is false, so binding continues.
            if (device.modeDevices?.size == 0) return

            image.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    DeviceTypes.getPhoto(device.type)
                )
            )

            text.text = device.name

            expand.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.ic_collapse
                )
            )
            expand.visibility = View.VISIBLE
            motionPushContainer.visibility = View.GONE
            // Each event container is configured from the same modeDevice. The push-only motion
            // container above stays hidden.
            setupContactOpenedContainer(modeDevice)
            setupContactClosedContainer(modeDevice)
            setupVibrationDetectedContainer(modeDevice)
            setupPanicButtonPressedContainer(modeDevice)
            setupLeakDetectedContainer(modeDevice)
            setupLeakFixedContainer(modeDevice)
            setupMotionSensorContainer(modeDevice)

            // The switch and its on/off label come from a stored flag keyed by modeDevice.id.
            if (SharedPreferenceUtils.getShowNotification(modeDevice.id)) {
                modePushSwitch.isChecked = true
                modePushStatus.text = view.context.getText(R.string.bt_on)
            } else {
                modePushSwitch.isChecked = false
                modePushStatus.text = view.context.getText(R.string.bt_off)
            }

            // Tapping the title or the status label toggles the switch, just like tapping the
            // switch itself.
            modePushTitle.setOnClickListener {
                modePushSwitch.toggle()
            }

            modePushStatus.setOnClickListener {
                modePushSwitch.toggle()
            }

            expand.setOnClickListener {
                // If any of the seven event containers is visible, the row counts as expanded. In
                // that case the tap collapses it; otherwise the tap expands it.
                if (contactOpenedContainer.visibility == View.VISIBLE
                    || contactClosedContainer.visibility == View.VISIBLE
                    || vibrationDetectedContainer.visibility == View.VISIBLE
                    || panicButtonPressedContainer.visibility == View.VISIBLE
                    || leakDetectedContainer.visibility == View.VISIBLE
                    || leakFixedContainer.visibility == View.VISIBLE
                    || motionSensorContainer.visibility == View.VISIBLE
                ) {
                    expand.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_expand
                        )
                    )

                    // Collapsing also hides both sensitivity containers. The size-change listener
                    // is called only in this branch.
                    motionSensitivityContainer.visibility = View.GONE
                    soundSensitivityContainer.visibility = View.GONE

                    setSensorContainerVisibility(false)
                    listener.onSizeChangedListener()
                } else {
                    expand.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_collapse
                        )
                    )
                    setSensorContainerVisibility(true)
                }
            }

            setCollapse(collapseAll)
        }

        /**
         * Fills the row for a device without mode settings. It hides the sensitivity, sensor,
         * extension and DVR containers so only the picture and name remain.
         */
        fun onBindUnsupportedDevices(device: Device) {
            unsupportedImage.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    DeviceTypes.getPhoto(device.type, device.model)
                )
            )

            unsupportedName.text = device.name

            motionSensitivityContainer.visibility = View.GONE
            soundSensitivityContainer.visibility = View.GONE
            setSensorContainerVisibility(false)
            setModesExtensionContainerVisibility(false)
            setDvrModesContainerVisibility(false)

            // A tap opens NotificationSettingsActivity. It passes the current
            // OldMainRepository.deviceDetails value as an extra under the key
            // "NotificationSettingsActivity" and uses slide-in and slide-out animations.
            unsupportedContainer.setOnClickListener { v ->
                val context = v.context as OldMainActivity
                val intent =
                    Intent(context, NotificationSettingsActivity::class.java)
                intent.putExtra(
                    "NotificationSettingsActivity",
                    OldMainRepository.deviceDetails.value
                )
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }


        /**
         * Shows a cancelable tip dialog whose OK button dismisses it. Any exception while building
         * or showing it is logged, not rethrown.
         */
        private fun showTipDialog(context: Context, messageId: Int) {
            try {
                val builder =
                    AlertDialog.Builder(context, R.style.AlertDialogTheme)
                builder.setTitle(R.string.title_tip)
                    .setMessage(messageId)
                    .setCancelable(true)
                    .setPositiveButton(R.string.common_ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                builder.show()
            } catch (e: Exception) {
                Timber.e(e, "showTipDialog")
            }
        }


        /**
         * Builds the request from the two checkboxes inside container. The push checkbox gives
         * showNotification and the siren checkbox gives enabled. settingValue is null unless
         * given.
         */
        fun updateModesConfigRequest(
            settingsName: String, container: View, settingValue: Int? = null
        ) {
            Timber.d(
                "checkModes - 2: ${(container.findViewById(R.id.modes_push_checkbox) as CheckBox).isChecked} - ${(container.findViewById(R.id.modes_siren_checkbox) as CheckBox).isChecked}"
            )

            val request = ModesRequestBody(
                id = modeDevice?.id ?: return,
                mode = modeToEdit,
                settingValue = settingValue,
                settingName = settingsName,
                showNotification = (container.findViewById(R.id.modes_push_checkbox) as CheckBox).isChecked,
                enabled = (container.findViewById(R.id.modes_siren_checkbox) as CheckBox).isChecked
            )

            // Hands the finished request to the listener, which decides what to do with it.
            listener.onRecyclerViewItemClickListener(request)
        }
    }
}
