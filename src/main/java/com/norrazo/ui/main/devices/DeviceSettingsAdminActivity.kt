/*
 * Shows an admin screen for one device, read from the launching intent, with buttons for reboot,
 * reset settings, format, factory reset and removal. Each of the four maintenance actions asks for
 * confirmation in a dialog. It then sends a command through TUTKRetrofitServiceHelper to the port
 * that TUTKRepository returns for the device. On a "success" result it closes the screen, and for
 * every action but format it first updates the shared device details in OldMainRepository. Removal
 * first fetches the account's subscriptions to decide whether the device may go, then asks for
 * confirmation and calls the cloud delete. After that it clears the RaySharp, TUTK and
 * notification state kept for the device. Which buttons stay visible depends on device.type and is
 * settled once in onCreate.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.network.subscriptionsRetrofitService
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Every network callback below reads the lateinit device, so onCreate must assign it before any
 * button can be pressed. The activity sets RESULT_OK only when the device was deleted or the user
 * chose to manage subscriptions. Any other exit leaves the default result.
 */
class DeviceSettingsAdminActivity : AppCompatActivity() {

    /**
     * Lazy, so the dialog is built on its first show and bound to this activity. The same instance
     * is shown and dismissed by every action, so only one request's progress is visible at a time.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    private lateinit var device: Device
    /**
     * Set only for the device types listed in the when block of onCreate. When it is non-null
     * after a successful delete, deleteDevice also removes the device from OldRaySharpRepository
     * and may unsubscribe its notifications.
     */
    private var raySharpDeviceP2PId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_admin)

        // The extra's key is this class's simple name, "DeviceSettingsAdminActivity". Callers must
        // put the Device under that key, because the !! throws a NullPointerException when the
        // extra is missing.
        device = intent.getParcelableExtra(javaClass.simpleName)!!

        // Toolbar
        ToolbarUtils.setHeader(
            device.type,
            this,
            findViewById(R.id.device_settings_admin_header_image),
            findViewById(R.id.device_settings_admin_header_title),
            device.name
        )
        ToolbarUtils.setOffsetChangeListener(
            findViewById(R.id.device_settings_admin_app_bar),
            findViewById(R.id.device_settings_admin_toolbar_container)
        )
        // Routing the toolbar back arrow through onBackPressed gives it the same slide-out
        // animation as the system back button.
        findViewById<View>(R.id.device_settings_admin_toolbar_back).setOnClickListener { onBackPressed() }

        // Actions

        // Reboot
        findViewById<Button>(R.id.device_settings_admin_reboot).setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
            builder.setTitle(R.string.msg_warning)
            builder.setMessage(R.string.action_reboot_warning)
            // Only the positive button starts the command. The negative button is given a null
            // listener, so it just closes the dialog and nothing is sent.
            builder.setPositiveButton(R.string.devices_actions_title_reboot) { _, _ ->
                loadingDialog.show(true)

                // The command target comes from TUTKRepository for this device. The same lookup
                // and header choice are repeated for reset settings, format and factory reset.
                val url = TUTKRepository.getCommandPort(device)
                var headers: Map<String, String>? = null
                // Only FOURTIFY devices get the session token header. Every other type sends the
                // command with a null headers map.
                if (device.type == DeviceTypes.FOURTIFY) {
                    headers = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
                }

                // Retrofit on Android delivers enqueue callbacks on the main thread, which is why
                // they can dismiss the dialog and show a Snackbar directly.
                TUTKRetrofitServiceHelper.reboot(url, headers).enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("Reboot failed ${device.name} $t")
                        loadingDialog.dismiss()
                        // If the container view can't be found, the Snackbar is skipped. The
                        // loading dialog has already been dismissed at that point.
                        findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                        Snackbar.make(
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                            R.string.msg_admin_action_fail,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                        Timber.i("Reboot response ${device.name} ${response.body()}")
                        loadingDialog.dismiss()

                        val responseBody = response.body()
                        // A response without a body, such as an HTTP error, gives a null result
                        // here. That goes to the failure branch, the same as any result other than
                        // "success".
                        if (responseBody?.result == "success") {
                            // The matching entry is found through a copy() of the current details.
                            // Each of the next lines searches deviceList again by deviceId, and if
                            // no entry matches, nothing changes.
                            val deviceDetails = OldMainRepository.deviceDetails.value?.copy()
                            // reset tutk connection
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.tutkInfo?.rtspUrl = "offline"
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.deviceInfo = null
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.systemConfig = null
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.mediaConfig = null
                            // The repository's current value is published again with true as the
                            // second argument, so observers see the edited entry.
                            OldMainRepository.setDeviceDetails(OldMainRepository.deviceDetails.value, true)
                            // Closes without setResult, so the caller gets the default result
                            // after a reboot.
                            finish()
                        } else {
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                            Snackbar.make(
                                findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                                R.string.msg_admin_action_fail,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        }

        // Reset settings
        findViewById<Button>(R.id.device_settings_admin_reset_settings).setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
            builder.setTitle(R.string.msg_warning)
            builder.setMessage(R.string.action_reset_settings_warning)
            builder.setPositiveButton(R.string.devices_actions_title_reset_settings) { _, _ ->
                loadingDialog.show(true)
                val url = TUTKRepository.getCommandPort(device)
                var headers: Map<String, String>? = null
                if (device.type == DeviceTypes.FOURTIFY) {
                    headers = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
                }
                // Same flow as reboot, but it calls resetSettings. On success it clears only the
                // cached configs and leaves rtspUrl as it was.
                TUTKRetrofitServiceHelper.resetSettings(url, headers).enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("Reset settings failed ${device.name} $t")
                        loadingDialog.dismiss()
                        findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                        Snackbar.make(
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                            R.string.msg_admin_action_fail,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                        Timber.i("Reset settings response ${device.name} ${response.body()}")
                        loadingDialog.dismiss()

                        val responseBody = response.body()
                        if (responseBody?.result == "success") {
                            // clear the cached device configuration
                            val deviceDetails = OldMainRepository.deviceDetails.value?.copy()
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.deviceInfo = null
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.systemConfig = null
                            deviceDetails?.deviceList?.find { it.deviceId == device.deviceId }?.mediaConfig = null
                            // Republishes the current details with true, as in the reboot branch,
                            // then closes.
                            OldMainRepository.setDeviceDetails(OldMainRepository.deviceDetails.value, true)
                            finish()
                        } else {
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                            Snackbar.make(
                                findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                                R.string.msg_admin_action_fail,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        }

        // Format
        findViewById<Button>(R.id.device_settings_admin_format).setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
            builder.setTitle(R.string.msg_warning)
            builder.setMessage(R.string.action_format_warning)
            builder.setPositiveButton(R.string.devices_actions_title_format) { _, _ ->
                loadingDialog.show(true)
                val url = TUTKRepository.getCommandPort(device)
                var headers: Map<String, String>? = null
                if (device.type == DeviceTypes.FOURTIFY) {
                    headers = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
                }
                // Same request flow as the other actions, but it calls format.
                TUTKRetrofitServiceHelper.format(url, headers).enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("Format failed ${device.name} $t")
                        loadingDialog.dismiss()
                        findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                        Snackbar.make(
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                            R.string.msg_admin_action_fail,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                        Timber.i("Format response ${device.name} ${response.body()}")
                        loadingDialog.dismiss()
                        val responseBody = response.body()
                        // A successful format closes the screen without touching
                        // OldMainRepository, unlike the other three actions.
                        if (responseBody?.result == "success") {
                            finish()
                        } else {
                            // A result other than "success" shows the failure message, and the
                            // screen stays open.
                            Timber.e("Format not successful ${device.name} ${response.body()}")
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                            Snackbar.make(
                                findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                                R.string.msg_admin_action_fail,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        }

        // Factory reset
        findViewById<Button>(R.id.device_settings_admin_factory_reset).setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongNegative)
            builder.setTitle(R.string.msg_warning)
            builder.setMessage(R.string.action_factory_reset_warning)
            builder.setPositiveButton(R.string.devices_actions_title_factory_reset) { _, _ ->
                loadingDialog.show(true)
                val url = TUTKRepository.getCommandPort(device)
                var headers: Map<String, String>? = null
                if (device.type == DeviceTypes.FOURTIFY) {
                    headers = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId)
                }
                // Same request flow, but it calls factoryReset.
                TUTKRetrofitServiceHelper.factoryReset(url, headers).enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("Factory reset failed ${device.name} $t")
                        loadingDialog.dismiss()
                        findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                        Snackbar.make(
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                            R.string.msg_admin_action_fail,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                        Timber.i("Factory reset response ${device.name} ${response.body()}")
                        loadingDialog.dismiss()
                        val responseBody = response.body()
                        if (responseBody?.result == "success") {
                            // reset tutk connection
                            OldMainRepository.deviceList?.find { it.deviceId == device.deviceId }?.tutkInfo?.rtspUrl = "offline"
                            // Republishes the current details with true so the offline state
                            // reaches observers before the screen closes.
                            OldMainRepository.setDeviceDetails(OldMainRepository.deviceDetails.value, true)
                            finish()
                        } else {
                            findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                            Snackbar.make(
                                findViewById<CoordinatorLayout>(R.id.device_settings_admin_container),
                                R.string.msg_admin_action_fail,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.show()
        }

        // Remove device
        findViewById<Button>(R.id.device_settings_admin_remove_device).setOnClickListener {
            // Removal always checks subscriptions first. The confirmation dialog and the delete
            // call happen only inside checkDeviceCanBeDeleted's callback.
            checkDeviceCanBeDeleted(device.deviceId)
        }

        // Adapt for RaySharp devices
        when (device.type) {
            // For these types the p2PId is remembered for deleteDevice, and all four maintenance
            // buttons are hidden, leaving only remove device.
            DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> {
                raySharpDeviceP2PId = device.p2PId
                findViewById<Button>(R.id.device_settings_admin_reboot).visibility = View.GONE
                findViewById<Button>(R.id.device_settings_admin_reset_settings).visibility = View.GONE
                findViewById<Button>(R.id.device_settings_admin_format).visibility = View.GONE
                findViewById<Button>(R.id.device_settings_admin_factory_reset).visibility = View.GONE
            }
        }

        // Adapt for custom actions
        if (!DeviceTypes.hasFormatLocalStorage(device.type)) {
            // These checks only ever set GONE and never VISIBLE. A button already hidden by the
            // when block stays hidden, and a type listed there can't bring it back.
            findViewById<Button>(R.id.device_settings_admin_format).visibility = View.GONE
        }
        if (!DeviceTypes.hasResetSettings(device.type)) {
            findViewById<Button>(R.id.device_settings_admin_reset_settings).visibility = View.GONE
        }
    }

    /**
     * Runs the slide animation after the default back handling has finished the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Shows the loading dialog, fetches all subscriptions, and picks one of three dialogs from the
     * result. Two of them block removal and offer subscription management; the third confirms and
     * calls deleteDevice. A network failure shows the shared network error instead.
     */
    private fun checkDeviceCanBeDeleted(deviceId: String?) {
        loadingDialog.show(false)

        subscriptionsRetrofitService.getSubscriptions().enqueue(object : Callback<SubscriptionsResponseBody> {
            override fun onResponse(call: Call<SubscriptionsResponseBody>, response: Response<SubscriptionsResponseBody>) {
                // The first block applies when the repository holds exactly one device and any
                // subscription is active. A null deviceList fails the size check, so that case
                // moves on to the per-device extra subscription test.
                loadingDialog.dismiss()
                // the only registered device can't be removed while a subscription is active
                if (OldMainRepository.deviceList?.size == 1 && SubscriptionUtils.hasActiveSubscription(response.body()?.subscriptions)) {
                    // Send user to subscriptions screen
                    val builder = AlertDialog.Builder(this@DeviceSettingsAdminActivity, R.style.AlertDialogTheme)
                    builder.setTitle(R.string.msg_warning)
                    builder.setMessage(R.string.device_settings_remove_subscribed_device)
                    builder.setPositiveButton(R.string.common_ok, null)
                    builder.setNeutralButton(R.string.manage_subscriptions) { _, _ ->
                        val intent = Intent(this@DeviceSettingsAdminActivity, SubscriptionManagementActivity::class.java)
                        startActivity(intent)
                        // Going to subscription management also counts as RESULT_OK, so the caller
                        // is told something changed even though no device was deleted.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    builder.show()
                } else if (SubscriptionUtils.hasActiveExtraSubscription(response.body()?.subscriptions, deviceId)) {
                    // Send user to subscriptions screen
                    val builder = AlertDialog.Builder(this@DeviceSettingsAdminActivity, R.style.AlertDialogTheme)
                    // Reached when the account has several devices, or none is counted, but an
                    // active extra subscription is tied to this deviceId. The message and buttons
                    // are the same as in the first block.
                    builder.setTitle(R.string.msg_warning)
                    builder.setMessage(R.string.device_settings_remove_subscribed_device)
                    builder.setPositiveButton(R.string.common_ok, null)
                    builder.setNeutralButton(R.string.manage_subscriptions) { _, _ ->
                        val intent = Intent(this@DeviceSettingsAdminActivity, SubscriptionManagementActivity::class.java)
                        startActivity(intent)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    builder.show()
                } else {
                    // Ask the user to confirm
                    val builder = AlertDialog.Builder(this@DeviceSettingsAdminActivity, R.style.AlertDialogTheme_StrongNegative)
                    builder.setTitle(R.string.msg_warning)
                    builder.setMessage(R.string.device_settings_remove_device_warning)
                    // Only this positive button reaches deleteDevice, and the cancel button sends
                    // no request.
                    builder.setPositiveButton(R.string.remove_device) { _, _ ->
                        deleteDevice(deviceId)
                    }
                    builder.setNegativeButton(R.string.common_cancel, null)
                    builder.show()
                }
            }

            // A failed subscription lookup never reaches any dialog, so the device can't be
            // removed until the request succeeds.
            override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
                loadingDialog.dismiss()
                ErrorUtils.networkError(findViewById<CoordinatorLayout>(R.id.device_settings_admin_container))
            }
        })
    }

    /**
     * Calls the cloud delete. Only a response body with status true starts the local cleanup, and
     * the order is fixed: update the repository, clean up RaySharp, clean up TUTK and
     * notifications, set the result, then finish.
     */
    private fun deleteDevice(deviceId: String?) {
        loadingDialog.show(false)
        deviceRetrofitService.deleteDevice(deviceId).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e("Delete device failed ${device.name} $t")
                loadingDialog.dismiss()
                findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                // Errors here show network_error rather than the admin-action failure text used by
                // the other commands.
                Snackbar.make(findViewById<CoordinatorLayout>(R.id.device_settings_admin_container), R.string.network_error, Snackbar.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                Timber.i("Delete device response ${device.name} ${response.body()}")
                loadingDialog.dismiss()
                val responseBody = response.body()
                // A null body or a status that isn't true goes to the else branch, which shows the
                // network error and keeps the screen open.
                if (responseBody?.status == true) {
                    // Apptentive
                    ApptentiveRepository.onDeviceRemoved()

                    // Update device in repo
                    OldMainRepository.deviceDetails.value?.deviceList =
                        OldMainRepository.deviceDetails.value?.copy()?.deviceList?.toMutableList()?.filter { d -> d.deviceId != deviceId }

                    // The device list is filtered first so that this call publishes a list without
                    // the removed id. For example, ids [a, b] with deviceId b leave [a]. If
                    // deviceDetails.value is null, the assignment above is skipped.
                    OldMainRepository.setDeviceDetails()

                    // RaySharp delete
                    raySharpDeviceP2PId?.let {
                        // raySharpDeviceP2PId is non-null only for the types listed in onCreate's
                        // when block. For other types, and for a null p2PId, this whole block is
                        // skipped.
                        OldRaySharpRepository.deleteDevice(it)
                        // The test is != false, so a subscribeBaidu of true or null both lead to
                        // unsubscribing. Only an explicit false skips it.
                        if (device.subscribeBaidu != false) OldRaySharpRepository.unsubscribeNotification(device)
                    }

                    // TUTK delete
                    if (device.type != DeviceTypes.RS_DVR) {
                        // Every type except RS_DVR goes through the TUTK cleanup, including the
                        // XM_DVR and sensor types that also went through the RaySharp block.
                        TUTKRepository.clean(deviceId)
                        OldNotificationRepository.setShowNotification(deviceId, false)
                        OldNotificationRepository.setFirstConnectedDevices(deviceId, true)
                    } else {
                        // notification settings use the id without its last "_" suffix
                        val cleanDeviceId = deviceId?.substringBeforeLast("_")
                        // RS_DVR notification settings use the id without its last "_" part, so
                        // "ABC_1" becomes "ABC". An id with no "_" is used unchanged, and a null
                        // id stays null.
                        OldNotificationRepository.setShowNotification(cleanDeviceId, false)
                        OldNotificationRepository.setFirstConnectedDevices(cleanDeviceId, true)
                    }

                    // RESULT_OK tells the caller the device is gone, and it must be set before
                    // finish so the caller receives it.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // Same container guard as the other callbacks. The loading dialog was already
                    // dismissed above.
                    findViewById<CoordinatorLayout>(R.id.device_settings_admin_container) ?: return
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.device_settings_admin_container), R.string.network_error, Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }
}
