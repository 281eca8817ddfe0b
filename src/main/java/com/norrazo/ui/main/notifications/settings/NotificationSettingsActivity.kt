/*
 * Shows a settings screen where the user turns push notifications on or off, both globally and per
 * device, over a list of devices passed in through the launching Intent. onCreate builds the
 * device list, creates the RecyclerView adapter, and then registers a local broadcast receiver
 * that shares that same adapter and list. The global switch registers or unregisters the stored
 * FCM token with the notification server through Retrofit, and the isProcessing flag blocks new
 * switch taps while a request is running. Per-device choices are written to
 * OldNotificationRepository under keys that depend on the device type. The receiver is
 * unregistered in onDestroy.
 */
package com.norrazo.ui.main.notifications.settings

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Vibrator
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.getNotificationRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.network.models.notifications.RegisterNotificationResponse
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.ToolbarUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements RecyclerViewListener so that it can be passed to its own adapter as the listener,
 * which routes row callbacks to onRecyclerViewItemClickListener.
 */
class NotificationSettingsActivity : AppCompatActivity(), RecyclerViewListener {

    /**
     * The activity never uses the vibrator itself; it is only handed to the adapter.
     */
    private lateinit var vibrator: Vibrator

    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * The same receiver instance is kept here so that unregisterReceiver removes exactly the
     * object that was registered.
     */
    private lateinit var broadcastReceiver: LocalBroadcastReceiver
    private lateinit var intentFilter: IntentFilter

    private lateinit var adapter: NotificationSettingsRecyclerAdapter

    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Set when a switch tap or an item tap starts a server request, and cleared in every callback
     * and on the no-token early return. While it is true, switch taps send nothing.
     */
    private var isProcessing: Boolean = false

    /**
     * Starts empty, so without a DeviceDetails extra the list shows no rows. This list object is
     * shared by reference with the adapter and the receiver, so changes to a device's
     * notificationInfo are seen by all three.
     */
    private var devices: List<Device> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_settings)

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.notification_settings_title)

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // The extra is looked up under this class's simple name. If it is absent, devices stays
        // empty, but the rest of the setup still runs.
        val extras = intent.getParcelableExtra<DeviceDetails>(javaClass.simpleName)

        extras?.let {
            // When modes are available, the global switch is hidden. Only RS_DVR devices whose
            // subscribeBaidu is unset are listed, and their enabled flags are left as delivered.
            if (OldMainRepository.isModesAvailable()) {
                findViewById<ConstraintLayout>(R.id.notification_settings_switch_container).visibility =
                    View.GONE

                devices = it.deviceList?.filter {
                    it.type != null && it.type == DeviceTypes.RS_DVR && it.subscribeBaidu == null
                }?.toMutableList() ?: mutableListOf()
            } else {
                // Without modes, every device is listed, and each device's enabled flag is
                // overwritten with the value stored in OldNotificationRepository.
                devices = it.deviceList?.toMutableList() ?: mutableListOf()
                devices.forEach { settingDevice->
                    if (settingDevice.type != null && settingDevice.type == DeviceTypes.RS_DVR) {
                        // For an RS_DVR device with subscribeBaidu null or true, the key is the id
                        // cut before its last underscore. For example, "abc_00" becomes "abc".
                        // Such an id must contain an underscore, because substring(0, -1) throws.
                        if (settingDevice.subscribeBaidu == null || settingDevice.subscribeBaidu == true) {
                            val deviceId = settingDevice.deviceId?.let {
                                settingDevice.deviceId?.substring(
                                    0,
                                    it.lastIndexOf("_")
                                )
                            }
                            settingDevice.notificationInfo?.isEnabled =
                                OldNotificationRepository.getShowNotification(deviceId)
                        } else {
                            // An RS_DVR device with subscribeBaidu false is keyed by its full id.
                            settingDevice.notificationInfo?.isEnabled =
                                OldNotificationRepository.getShowNotification(settingDevice.deviceId)
                        }
                    } else {
                        settingDevice.notificationInfo?.isEnabled =
                            OldNotificationRepository.getShowNotification(settingDevice.deviceId)
                    }
                }
            }
        }

        // This order is required. setRecyclerView initializes the lateinit adapter that
        // initBroadcastReceiver reads, and reading it earlier would throw
        // UninitializedPropertyAccessException.
        setRecyclerView(devices)
        initBroadcastReceiver(this, adapter, devices)

        findViewById<FloatingActionButton>(R.id.notification_settings_check_battery).setOnClickListener {
            checkBattery()
        }

        // The global switch is wired only when modes are unavailable, which matches the hidden
        // container in the other branch.
        if (!OldMainRepository.isModesAvailable()) {
            findViewById<Switch>(R.id.notification_control_switch).apply {
                isChecked = OldNotificationRepository.notificationStatus
            }

            findViewById<TextView>(R.id.notification_control_switch_txt).apply {
                // The label starts out mirroring the stored global status.
                text =
                    if (this@NotificationSettingsActivity.findViewById<Switch>(R.id.notification_control_switch).isChecked) getText(R.string.bt_on) else getText(
                        R.string.bt_off
                    )
            }

            // When the click listener runs, the Switch has already toggled, so isChecked holds the
            // state the user wants. The label is updated before the server answers.
            findViewById<Switch>(R.id.notification_control_switch).setOnClickListener {
                if (!isProcessing) {
                    isProcessing = true
                    if (findViewById<Switch>(R.id.notification_control_switch).isChecked) {

                        findViewById<TextView>(R.id.notification_control_switch_txt).apply {
                            text = getText(R.string.bt_on)
                        }

                        // Passing true means that a successful register also enables and stores
                        // every device.
                        registerNotificationService(true)
                    } else {
                        findViewById<TextView>(R.id.notification_control_switch_txt).apply {
                            text = getText(R.string.bt_off)
                        }

                        unregisterNotificationService()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration done in onCreate through initBroadcastReceiver.
        unregisterReceiver()
    }

    /**
     * Sets the flag on every device and refreshes each row by index. RS_DVR devices are stored
     * under the id cut before its last underscore, and all other devices under the full id. A
     * device with a null id changes in memory only.
     */
    private fun setAllItemsInAdapter(isEnabled: Boolean) {
        for (i in devices.indices) {
            val device = devices[i]
            device.notificationInfo?.isEnabled = isEnabled

            device.deviceId?.let {
                if (device.type == null || device.type != DeviceTypes.RS_DVR) {
                    OldNotificationRepository.setShowNotification(it, isEnabled)
                } else {
                    val deviceId = it.substring(0, it.lastIndexOf("_"))
                    OldNotificationRepository.setShowNotification(deviceId, isEnabled)
                }
            }

            adapter.notifyItemChanged(i)
        }
    }

    /**
     * isUpdateAll is true from the global switch and null from an item tap. Only true enables
     * every device after a successful register.
     */
    private fun registerNotificationService(isUpdateAll: Boolean? = null) {

        val token = SharedPreferenceUtils.getFcmToken()

        // Without an FCM token nothing is sent and isProcessing is cleared so later taps are
        // accepted; the switch keeps its current checked state and label.
        if (token.isNullOrBlank()) {
            // With no FCM token, nothing is sent. The switch keeps its toggled state, and only the
            // flag is reset.
            isProcessing = false
            return
        }

        val params = LinkedHashMap<String, String>()

        params["notification-token"] = token
        params["mobile-type"] = "1"
        // The flag is set here as well because the item-tap path reaches this method without going
        // through the switch handler.
        isProcessing = true

        val registerNotificationResponseCall =
            getNotificationRetrofitService().registerPush(params)

        registerNotificationResponseCall.enqueue(object :
            Callback<RegisterNotificationResponse> {
            // Retrofit delivers callbacks on the Android main thread, so the views below are
            // changed directly. onFailure covers transport errors, where no response arrived.
            override fun onFailure(
                call: Call<RegisterNotificationResponse>,
                t: Throwable
            ) {
                // Failed to update notification switch.

                showFailDialog(true)
                isProcessing = false
            }

            override fun onResponse(
                call: Call<RegisterNotificationResponse>,
                response: Response<RegisterNotificationResponse>
            ) {
                isProcessing = false

                // Only a body whose status is true counts as success. A null body, such as one
                // from a non-2xx response, goes to the fail dialog and leaves the switch as the
                // user set it.
                if (response.body()?.status == true) {

                    findViewById<TextView>(R.id.notification_control_switch_txt).apply {
                        text = getText(R.string.bt_on)
                    }

                    findViewById<Switch>(R.id.notification_control_switch).apply {
                        isChecked = true
                    }

                    showSuccessDialog(true)
                    // The global status is saved only after the server confirms the register.
                    OldNotificationRepository.notificationStatus = true
                    if (isUpdateAll == true) setAllItemsInAdapter(true)
                } else {
                    // Register push failed.

                    showFailDialog(true)
                }
            }
        })
    }

    private fun unregisterNotificationService() {

        val token = SharedPreferenceUtils.getFcmToken()

        if (token.isNullOrBlank()) {
            isProcessing = false
            return
        }

        val params = LinkedHashMap<String, String>()

        params["notification-token"] = token
        params["mobile-type"] = "1"
        isProcessing = true

        // This mirrors registerNotificationService but has no update-all option. A successful
        // unregister always disables and stores every device.
        getNotificationRetrofitService().unregisterPush(params).enqueue(object :
            Callback<UnRegisterNotificationResponse> {
            override fun onFailure(
                call: Call<UnRegisterNotificationResponse>,
                t: Throwable
            ) {
                // Failed to update notification switch.

                showFailDialog(false)
                isProcessing = false
            }

            override fun onResponse(
                call: Call<UnRegisterNotificationResponse>,
                response: Response<UnRegisterNotificationResponse>
            ) {
                // Here the flag is cleared after the UI work, in both branches, instead of at the
                // start.
                if (response.body()?.status == true) {
                    findViewById<TextView>(R.id.notification_control_switch_txt).apply {
                        text = getText(R.string.bt_off)
                    }

                    findViewById<Switch>(R.id.notification_control_switch).apply {
                        isChecked = false
                    }

                    showSuccessDialog(false)
                    OldNotificationRepository.notificationStatus = false

                    setAllItemsInAdapter(false)
                } else {
                    // Unregister push failed.
                    showFailDialog(false)

                    response.body()?.error?.code
                }
                isProcessing = false
            }
        })
    }

    /**
     * isEnabled chooses the register or the unregister wording. The isDestroyed check covers
     * callbacks that arrive after the screen has closed, because showing a dialog on a destroyed
     * activity fails.
     */
    private fun showSuccessDialog(isEnabled: Boolean) {

        val builder = AlertDialog.Builder(this)

        if (isEnabled) {
            builder.setMessage(R.string.msg_register_push_success)
        } else {
            builder.setMessage(R.string.msg_unregister_push_success)
        }

        builder.setPositiveButton(R.string.bt_confirm) { _, _ ->
        }
        if (!isDestroyed) builder.show()
    }

    /**
     * isEnabled is true after a failed register and false after a failed unregister. That same
     * value is what the confirm button writes into every device's in-memory flag.
     */
    private fun showFailDialog(isEnabled: Boolean) {

        val builder = AlertDialog.Builder(this)

        if (isEnabled) {
            builder.setMessage(R.string.msg_register_push_fail)
        } else {
            builder.setMessage(R.string.msg_unregister_push_fail)
        }

        builder.setPositiveButton(R.string.bt_confirm) { _, _ ->
            // on confirm, set every item's isEnabled to the given value
            for (device in devices) {
                device.notificationInfo?.isEnabled = isEnabled
            }
        }

        // This refresh runs when the dialog is built. The flags set by the confirm button change
        // only when that button is tapped.
        adapter.notifyDataSetChanged()

        if (!isDestroyed)
            builder.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow is routed through onBackPressed so that the slide animation
            // applies. The result of super is returned either way.
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This is called after super.onBackPressed finishes the activity, so it sets the exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Assigns the lateinit adapter field. The devices parameter shadows the field of the same
     * name.
     */
    private fun setRecyclerView(devices: List<Device>) {
        adapter = NotificationSettingsRecyclerAdapter(this, devices, vibrator, this)

        findViewById<RecyclerView>(R.id.notification_settings_recycler_view).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.notification_settings_recycler_view).adapter = adapter


        // Drag directions are up and down only. The swipe flags are 0, so onSwiped is never
        // reached with a real swipe.
        val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP
                    or ItemTouchHelper.DOWN, 0
        ) {
            // With long-press dragging disabled, ItemTouchHelper starts a drag only when startDrag
            // is called.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The positions come from the dragged holder and the holder it is over. For
                // example, dragging row 3 over row 1 gives from=3 and to=1. Returning true tells
                // the helper that the move was accepted.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition

                adapter.moveItem(from, to)

                return true
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                return
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)

                // Posting defers the full refresh until the helper has finished resetting the
                // dropped view, so rebinding does not happen inside its callback.
                recyclerView.post { adapter.notifyDataSetChanged() }
            }
        }

        itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.notification_settings_recycler_view))

    }

    private fun checkBattery() {
        // isIgnoringBatteryOptimizations exists only from API 23, so on older versions a tap does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

            val isValid = powerManager.isIgnoringBatteryOptimizations(packageName)

            // True means the app is already exempt, so the user is only sent to the system-wide
            // battery optimization list.
            if (isValid) {
                // Open the Battery settings
                val builder =
                    androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme)

                builder.setTitle(R.string.msg_warning)
                builder.setMessage(R.string.push_battery_optimisation)
                builder.setPositiveButton(R.string.common_confirm) { _, _ ->
                    val intent = Intent()

                    // This action opens the list and needs no data URI.
                    intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS

                    startActivity(intent)
                }
                builder.setNegativeButton(R.string.common_cancel, null)
                builder.show()

            } else {
                // Ask to exempt the app from battery optimizations

                val builder =
                    androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogTheme)
                builder.setTitle(R.string.msg_warning)
                builder.setMessage(R.string.push_battery_warning)
                builder.setPositiveButton(R.string.common_confirm) { _, _ ->
                    val intent = Intent()

                    intent.action =
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    // The "package:" URI names this app as the one asking for the exemption.
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                }
                builder.setNegativeButton(R.string.common_cancel, null)
                builder.show()
            }
        }
    }

    /**
     * item must be a Device, or the cast throws ClassCastException. The flag read here is the
     * value the adapter left on the device.
     */
    override fun onRecyclerViewItemClickListener(item: Any?, data2: Any?, data3: Any?) {
        val device = item as Device
        if (!OldMainRepository.isModesAvailable()) {
            val isEnabled = device.notificationInfo?.isEnabled
            isEnabled?.let {
                // If global push is off and the user enables a device, a register is started.
                // Because isUpdateAll is null, the other devices are left as they are.
                if (!OldNotificationRepository.notificationStatus) {
                    if (isEnabled) {
                        registerNotificationService()
                    }
                }
                if (device.deviceId != null)
                    // This is keyed like onCreate: an RS_DVR id is cut before its last underscore
                    // unless subscribeBaidu is false.
                    OldNotificationRepository.setShowNotification(
                        device.deviceId!!.let { id -> if (device.type == DeviceTypes.RS_DVR && device.subscribeBaidu != false) id.substring(0, id.lastIndexOf("_")) else id },
                        isEnabled
                    )
            }
        }
        Timber.d("testPush onRecyclerViewItemClickListener clicked on ${device.name} /  ${device.deviceId} /${device.type}: ${device.notificationInfo}")
        // This step runs in both modes and always uses the full id. An RS_DVR "abc_00" that is
        // enabled ends up with both "abc" and "abc_00" stored as true. It requires
        // notificationInfo and its isEnabled to be non-null whenever deviceId is set, because of
        // the !!.
        if (device.deviceId != null)
            OldNotificationRepository.setShowNotification(
                device.deviceId!!,
                device.notificationInfo?.isEnabled!!
            )

    }

    ///////////////////////////////////////////////////////////////////////////
    //  Broadcast receiver init and unregister
    ///////////////////////////////////////////////////////////////////////////

    private fun initBroadcastReceiver(
        context: Context,
        adapter: NotificationSettingsRecyclerAdapter,
        devices: List<Device>
    ) {
        // LocalBroadcastReceiver is a nested class, not an inner one, so it gets the context,
        // adapter and shared list through its constructor.
        broadcastReceiver = LocalBroadcastReceiver(context, adapter, devices)

        intentFilter = IntentFilter()

        localBroadcastManager = LocalBroadcastManager.getInstance(context)

        // The bind/unbind START and END actions are delivered, but they match no branch in
        // onReceive and have no effect.
        intentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_START")
        intentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_END")

        intentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_START")
        intentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_END")

        intentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL")
        intentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_FAIL")

        intentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL")
        intentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_FAIL")

        intentFilter.addAction("com.raysharp.intent.action.SHOW_ALARM_DIALOG")

        // LocalBroadcastManager delivers only broadcasts sent within this process through the same
        // manager.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)

    }

    private fun unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    // notificationsettingsactivity methods end

    // Handles push bind/unbind result broadcasts and updates the device list accordingly

    class LocalBroadcastReceiver(
        val context: Context,
        val adapter: NotificationSettingsRecyclerAdapter,
        val devices: List<Device>
    ) :
        BroadcastReceiver() {
        /**
         * The "deviceId" extra is preferred. Otherwise the id is derived from "pushid" by
         * lowercasing it and removing colons and dashes, so "AB:CD-12" becomes "abcd12". If both
         * extras are missing, deviceId stays null and is passed on as null.
         */
        override fun onReceive(context: Context, intent: Intent) {

            var pushId = intent.extras?.getString("pushid")
            var deviceId = intent.extras?.getString("deviceId")

            if (deviceId == null) {
                if (pushId != null) {
                    deviceId =
                        pushId.lowercase(Locale.getDefault()).replace(":", "")
                            .replace("-", "")
                }
            }

            val receivedAction = intent.action

            if (receivedAction != null) {
                when (receivedAction) {
                    "com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL" -> {
                        Timber.d("testPush: ACTION_PUSH_DEVICE_BIND_SUCCESSFUL")
                        // A successful bind stores the id as showing notifications and clears its
                        // first-connected mark. No row is redrawn.
                        SharedPreferenceUtils.setShowNotification(deviceId, true)
                        val isFirstTimeConnected =
                            SharedPreferenceUtils.getFirstConnectedDevices(deviceId)
                        if (isFirstTimeConnected) {
                            SharedPreferenceUtils.setFirstConnectedDevices(deviceId, false)
                        }

                    }

                    "com.raysharp.intent.action.DEVICE_BIND_FAIL" -> {
                        Timber.d("testPush: ACTION_PUSH_DEVICE_BIND_FAIL: $deviceId ")
                        // Only RS_DVR devices are matched, and each device id is normalized first.
                        // For example, "AB-CD_00" becomes "abcd", which matches a pushid of
                        // "AB:CD". Only the first match is updated, and no match means nothing
                        // happens.
                        devices.firstOrNull {
                            it.type != null && it.type == DeviceTypes.RS_DVR && deviceId == it.deviceId?.lowercase(
                                Locale.ROOT
                            )?.replace("_00", "")?.replace("-", "")
                        }
                            ?.apply {
                                // After a failed bind, the row is switched off, the register-fail
                                // dialog is shown, and false is stored under the broadcast id.
                                notificationInfo?.isEnabled = false
                                updateAdapterAndDialog(true)
                                SharedPreferenceUtils.setShowNotification(deviceId, false)
                            }
                    }

                    "com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL" -> {
                        Timber.d("testPush: ACTION_PUSH_DEVICE_UNBIND_SUCCESSFUL")
                        // A successful unbind only stores false for the id. The list is not
                        // refreshed.
                        SharedPreferenceUtils.setShowNotification(deviceId, false)
                    }

                    "com.raysharp.intent.action.DEVICE_UNBIND_FAIL" -> {
                        Timber.d("testPush: ACTION_PUSH_DEVICE_UNBIND_FAIL: $deviceId ")
                        devices.firstOrNull {
                            it.type != null && it.type == DeviceTypes.RS_DVR && deviceId == it.deviceId?.lowercase(
                                Locale.ROOT
                            )?.replace("_00", "")?.replace("-", "")
                        }
                            ?.apply {
                                // After a failed unbind, the row is switched back on and the
                                // unregister-fail dialog is shown. Nothing is stored.
                                this.notificationInfo?.isEnabled = true
                                updateAdapterAndDialog(false)
                            }
                    }
                }
            }
        }

        /**
         * This mirrors showFailDialog but uses the receiver's context. Confirming writes isEnabled
         * into the flag of every device in the shared list, not just the matched device.
         */
        private fun updateAdapterAndDialog(isEnabled: Boolean) {
            val builder = AlertDialog.Builder(context)

            if (isEnabled) {
                builder.setMessage(R.string.msg_register_push_fail)
            } else {
                builder.setMessage(R.string.msg_unregister_push_fail)
            }

            builder.setPositiveButton(R.string.bt_confirm) { _, _ ->
                // on confirm, set every item's isEnabled to the given value
                for (device in devices) {
                    device.notificationInfo?.isEnabled = isEnabled
                }
            }

            // This refresh redraws the single row changed by the caller right away, before the
            // dialog is answered.
            adapter.notifyDataSetChanged()

            builder.show()

        }

    }

}
