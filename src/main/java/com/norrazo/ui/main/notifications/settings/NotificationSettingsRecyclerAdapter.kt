/*
 * Binds a list of devices to rows that each show a name and a notification-subscription checkbox,
 * and lets the rows be reordered with a short vibration. onBindViewHolder picks one of three bind
 * methods by device type. Each of them sets the label and wires the checkbox, and a checkbox
 * change writes notificationInfo.isEnabled on the Device itself and then reports that device
 * through the RecyclerViewListener. moveItem swaps entries of the backing list in place, and
 * onToggleEditMode fades the drag handle in or out.
 */
package com.norrazo.ui.main.notifications.settings

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes

class NotificationSettingsRecyclerAdapter(private val activity: NotificationSettingsActivity, private val devices: List<Device>,
                                          private val vibrator: Vibrator, private val onRecyclerViewOnClickListener: RecyclerViewListener) : RecyclerView.Adapter<NotificationSettingsRecyclerAdapter.NotificationSettingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationSettingsViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_notification_settings, parent, false)

        val vh = NotificationSettingsViewHolder(v)

        return vh
    }

    override fun onBindViewHolder(holder: NotificationSettingsViewHolder, position: Int) {
        val device = devices[position]

        // 100 is a RaySharp DVR; the listed types are battery devices; anything else is an IP camera.
        when (device.type) {
            DeviceTypes.RS_DVR -> holder.onBindRaySharpDvr(device, onRecyclerViewOnClickListener)
            // Any type not listed here falls through to onBindIPCamera.
            DeviceTypes.G3_BATTERY_CAM, DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.DOOR_BELL, DeviceTypes.G1_BATTERY_CAM,
            DeviceTypes.SKL, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.SKL_4K -> holder.onBindBatteryDevice(device, onRecyclerViewOnClickListener)
            else -> holder.onBindIPCamera(device, onRecyclerViewOnClickListener)
        }
    }

    override fun getItemCount() = devices.size

    /**
     * Ids equal positions, so an item's id changes when it moves. RecyclerView uses these ids only
     * when stable ids are enabled on the adapter.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun moveItem(oldPos: Int, newPos: Int) {
        if (oldPos != -1 && newPos != -1) { // Ensure no NO_POSITION
            // The cast throws ClassCastException if the list given to the constructor is not
            // mutable, and the writes change that same list.
            val devicesList = devices as MutableList
            // Swap idiom: the right side reads the item at newPos, `also` stores the old item at
            // newPos, and then the first value goes to oldPos. For example, [A,B,C] with oldPos 0
            // and newPos 1 becomes [B,A,C].
            devicesList[oldPos] = devicesList[newPos].also { devicesList[newPos] = devicesList[oldPos] }
            vibrate()
            notifyItemMoved(oldPos, newPos)
        }
    }

    private fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 50 ms at amplitude 100 on the 1–255 scale, while older APIs take only a
            // duration.
            vibrator.vibrate(VibrationEffect.createOneShot(50, 100))
        } else {
            vibrator.vibrate(50)
        }
    }

    /**
     * Looks up the row's views once per holder, and the bind methods then change only the text,
     * the visibility and the checkbox state.
     */
    class NotificationSettingsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.notification_settings_name)
        private val subscriptionCheckBox = view.findViewById<CheckBox>(R.id.notification_settings_subscription_checkbox)

        private val drag = view.findViewById<ImageView>(R.id.notification_settings_drag)

        fun onToggleEditMode(isEdit: Boolean) {
            var animation: AlphaAnimation
            // Acts only when the visibility really changes, so repeated calls with the same flag
            // start no new fade. A handle that is GONE is left alone.
            if (isEdit && drag.visibility == View.INVISIBLE) {
                drag.visibility = View.VISIBLE
                animation = AlphaAnimation(0.0f, 1.0f)
            } else if (!isEdit && drag.visibility == View.VISIBLE) {
                drag.visibility = View.INVISIBLE
                animation = AlphaAnimation(1.0f, 0.0f)
            } else {
                return
            }
            animation.duration = 300
            drag.startAnimation(animation)
        }

        /**
         * The three bind methods differ only in the checkbox label, and DVRs get their own string.
         */
        fun onBindRaySharpDvr(device: Device, listener: RecyclerViewListener) {
            // Falls back to the model when the device has no name.
            this.name.text = device.name ?: device.model
            this.subscriptionCheckBox.visibility = View.VISIBLE
            subscriptionCheckBox.setText(R.string.notification_settings_show_dvr)
            setSubscriptionCheckBoxListener(device, listener)
        }

        fun onBindIPCamera(device: Device, listener: RecyclerViewListener) {
            this.name.text = device.name ?: device.model
            this.subscriptionCheckBox.visibility = View.VISIBLE
            subscriptionCheckBox.setText(R.string.notification_settings_show_device)
            setSubscriptionCheckBoxListener(device, listener)
        }

        fun onBindBatteryDevice(device: Device, listener: RecyclerViewListener) {
            this.name.text = device.name ?: device.model
            this.subscriptionCheckBox.visibility = View.VISIBLE
            subscriptionCheckBox.setText(R.string.notification_settings_show_device)
            setSubscriptionCheckBoxListener(device, listener)
        }

        private fun setSubscriptionCheckBoxListener(device: Device, listener: RecyclerViewListener) {
            // Holders are recycled, so this replaces the listener from the row's previous device.
            this.subscriptionCheckBox.setOnCheckedChangeListener{ v: CompoundButton, isChecked: Boolean ->
                device.notificationInfo?.isEnabled = isChecked
                // Passes only the device, and the other two arguments are null.
                listener.onRecyclerViewItemClickListener(device, null, null)
            }
            // !! throws NullPointerException when this expression is null, for example when
            // notificationInfo is null.
            this.subscriptionCheckBox.isChecked = device.notificationInfo?.isEnabled!!
        }
    }

}
