/*
 * Shows the stored push notifications in a list and lets the user turn push delivery on or off,
 * delete entries, and open a device's live view from a notification. The list comes from a
 * NotificationsViewModel scoped to the host OldMainActivity and is handed to a
 * NotificationsAdapter, which the swipe handler and the delete-all button also edit. The
 * do-not-disturb switch is the inverse of OldNotificationRepository.notificationStatus. Toggling
 * it registers or unregisters the stored FCM token through Retrofit, and the callbacks write the
 * result back to that status and to the switch. Views are looked up each time through
 * requireView(), so the UI methods need a live view.
 */
package com.norrazo.ui.main.notifications

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databases.notifications.NotificationDatabase
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.notifications.RegisterNotificationResponse
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import com.norrazo.network.notificationRetrofitService
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.notifications.NotificationUtils
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.models.NotificationContent
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

class NotificationsFragment: Fragment(), RecyclerViewListener, NotificationListener {

    private lateinit var notificationsViewModel: NotificationsViewModel

    private lateinit var db: NotificationDatabase
    /**
     * Cleared in the register and unregister callbacks when a request finishes.
     */
    private var isProcessing: Boolean = false

    /**
     * Created on first use, with this fragment as its RecyclerViewListener, so item taps arrive in
     * onRecyclerViewItemClickListener.
     */
    private val adapter: NotificationsAdapter by lazy {
        NotificationsAdapter(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping the ViewModel to the activity lets other screens of OldMainActivity share one
        // notification list; the cast throws if the fragment is hosted by any other activity.
        notificationsViewModel = ViewModelProvider(activity as OldMainActivity)[NotificationsViewModel::class.java]
        setupNotificationDb()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the value the LiveData holds right after the refresh is requested,
        // which may be null; later updates come through refreshAdapter.
        notificationsViewModel.updateNotificationList()
        adapter.setNotificationList(notificationsViewModel.notificationList.value)
        requireView().findViewById<RecyclerView>(R.id.notification_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.notification_recycler_view).layoutManager = LinearLayoutManager(view.context)

        // The do-not-disturb row is shown only when the repository reports modes are available.
        if (OldMainRepository.isModesAvailable) {
            requireView().findViewById<ConstraintLayout>(R.id.notification_do_not_disturb_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.notification_do_not_disturb_container).visibility = View.GONE
        }

        // An OnClickListener runs after the switch has already toggled, so isChecked is the new
        // state: checked means do-not-disturb, so push is unregistered; unchecked means push is
        // registered again. The label set here is replaced by the network callback or the failure
        // dialog.
        requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch).isChecked) {
                requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status).text = getText(R.string.bt_off)
                unregisterNotificationService()
            } else {
                requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status).text = getText(R.string.bt_on)
                registerNotificationService()
            }
        }
        // Setting isChecked in code does not fire the OnClickListener, so restoring the saved
        // state here sends no request. Example: a stored status of true leaves the switch
        // unchecked, with the bt_off label.
        requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch).isChecked = !OldNotificationRepository.notificationStatus
        if (requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch).isChecked) {
            requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status).text = getText(R.string.bt_on)
        } else {
            requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status).text = getText(
                R.string.bt_off)
        }
        // Tapping the label calls performClick, which toggles the switch and runs the same
        // listener as a direct tap.
        requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status).setOnClickListener {
            requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch).performClick()
        }

        // No drag directions are allowed (0), only left or right swipes, so onMove is never
        // reached through dragging.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return true
            }

            // The swiped row stays off screen until the dialog is answered. Confirm removes the
            // entry from the adapter, while Cancel or dismissing the dialog calls
            // notifyItemChanged so the row is drawn back in place.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val alertDialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                alertDialogBuilder.setMessage(R.string.notificaiton_delete)
                alertDialogBuilder.setPositiveButton(R.string.bt_confirm) { _, _ ->
                    adapter.removeNotificationAt(viewHolder.adapterPosition)
                    adapter.notifyItemRemoved(viewHolder.adapterPosition)
                }
                alertDialogBuilder.setNegativeButton(R.string.bt_cancel) { _, _ ->
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                }
                alertDialogBuilder.setOnCancelListener {
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                }
                alertDialogBuilder.show()
            }

            // Returning 0 makes a row unswipeable, so only positions where the adapter reports a
            // notification can be swiped away.
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                if (!adapter.hasNotificationAt(viewHolder.adapterPosition)) {
                    return 0
                }
                return super.getSwipeDirs(recyclerView, viewHolder)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.notification_recycler_view))

        requireView().findViewById<FloatingActionButton>(R.id.notification_delete_all).setOnClickListener {
            deleteAll()
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so this listener is registered only while the
        // fragment is started.
        NotificationLocaleHandler.register(this)
        updateNotificationsUI()
    }

    override fun onStop() {
        super.onStop()
        NotificationLocaleHandler.unregister(this)
        // onStop hides both the delete-all button and the empty-state view; updateNotificationsUI
        // in the next onStart shows the right one again based on the item count.
        requireView().findViewById<FloatingActionButton>(R.id.notification_delete_all).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.notification_empty).visibility = View.GONE
    }

    override fun onRecyclerViewItemClickListener(item: Any?, position: Any?, itemType: Any?) {
        // The cast throws for any item that is not a NotificationContent.
        val notificationContent = (item as NotificationContent)
        // An entry whose isSelect is false is marked in the repository, keyed by device name and
        // event time, before anything else, so even Offline alarms are updated.
        if (!notificationContent.isSelect) {
            OldNotificationRepository.updateNotificationInDB(notificationContent.deviceName, true, notificationContent.eventTime)
        }

        // Offline alarms have no live stream to open, so the tap ends after the update.
        if (NotificationEnum.fromValue(notificationContent.alarmType) == NotificationEnum.Offline) {
            return
        }

        var notificationDevice: Device? = null
        Timber.d("checkPush - ${notificationContent}")
        when (notificationContent.deviceType) {
            DeviceTypes.RS_DVR, DeviceTypes.RS_DVR_CHANNEL -> {
                OldMainRepository.deviceList?.let { deviceList ->
                    val macAddress = notificationContent.deviceP2PId?.lowercase(Locale.getDefault())?.replace("-", "")?.replace(":", "")
                    for (device in deviceList) {
                        // The first device matching by P2P id or normalised MAC wins; with no
                        // match, or a null device list, nothing opens.
                        if (device.p2PId == notificationContent.deviceP2PId || device.MACAddress == macAddress) {
                            notificationDevice = device
                            break
                        }
                    }
                    notificationDevice?.let {

                        // A device without a P2P id stops the tap here.
                        val p2PId = it.p2PId ?: return
                        RaySharpDevicesManager.getInstance().getDvrId(it.p2PId)
                        val notificationChannel = NotificationUtils.getResumeChannel(notificationContent.channel)

                        // The channel is saved in preferences before the activity opens the
                        // expanded view, keyed by the same P2P id.
                        SharedPreferenceUtils.setExpandDVRByNotification(p2PId, notificationChannel)
                        ((activity as OldMainActivity)).showExpandedLiveViewByRaySharpNotification(p2PId, notificationChannel)
                    }
                }
            }
            else -> {
                // Devices that are not RaySharp are matched by exact P2P id only.
                OldMainRepository.deviceList?.let { deviceList ->
                    for (device in deviceList) {
                        if (device.p2PId == notificationContent.deviceP2PId) {
                            notificationDevice = device
                            break
                        }
                    }
                    notificationDevice?.let {
                        if (it.type == DeviceTypes.XM_DVR || it.type == DeviceTypes.XM_DVR_CHANNEL || it.type == DeviceTypes.FOURTIFY) {
                            var channelNumber = 0
                                // The channel string is split on "_", and only a two-part value
                                // sets the channel. For example, "ch_3" gives 3, while null or
                                // "ch" leaves 0. A non-numeric second part makes toInt throw.
                                notificationContent.channel?.split("_")?.let { array ->
                                    if (array.size == 2) {
                                        channelNumber = array[1].toInt()
                                    }
                                }
                            Timber.d("checkXM getIjkPlayer: ${it.deviceId}  + $channelNumber")
                            // The player is looked up by deviceId combined with the channel
                            // number; if none exists, the tap does nothing.
                            val ijkPlayer = TUTKRepository.getIJKPlayer(it.deviceId + channelNumber) ?: return
                            (activity as OldMainActivity).showExpandedLiveView(it, ijkPlayer, 0, 0)
                        } else if (DeviceTypes.isBatteryPowered(it.type)) {
                            Timber.d("tap on ${it.name} - ${it.tutkInfo}")
                            // A battery device without a stream URL, or with the "offline" marker,
                            // is not played directly. Its P2P id is saved, the live tab is opened
                            // and any expanded view is hidden. The expanded view is requested one
                            // second later on the main looper, after the tab switch has been
                            // posted.
                            if (it.tutkInfo?.rtspUrl == null || it.tutkInfo?.rtspUrl == "offline") {
                                (activity as OldMainActivity).also { activity ->
                                    SharedPreferenceUtils.setExpandViewByNotification(it.p2PId)
                                    activity.goToLiveFragment()
                                    activity.hideExpandedLiveView(it)
                                    Handler().postDelayed({activity.showExpandedLiveViewByNotification(it.p2PId)}, 1000)
                                }
                            } else {
                                // With a known stream URL, the device's own player is used, keyed
                                // by deviceId alone.
                                val ijkPlayer = TUTKRepository.getIJKPlayer(it.deviceId) ?: return
                                (activity as OldMainActivity).showExpandedLiveView(it, ijkPlayer, 0, 0)
                            }

                        } else {
                            // All other device types also use the player keyed by deviceId; a
                            // missing player ends the tap silently.
                            val ijkPlayer = TUTKRepository.getIJKPlayer(it.deviceId) ?: return
                            (activity as OldMainActivity).showExpandedLiveView(it, ijkPlayer, 0, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onReceivedNotification(data: NotificationData) {
        // The isInitialized check stops a callback that arrives before onAttach from throwing
        // UninitializedPropertyAccessException.
        if (::notificationsViewModel.isInitialized) {
            activity?.runOnUiThread {
                notificationsViewModel.notificationList
            }
        }
    }

    /**
     * The Room database is built from the application context so it does not hold the fragment's
     * context, and allowMainThreadQueries keeps queries run on the UI thread from throwing.
     */
    private fun setupNotificationDb() {
        db = Room.databaseBuilder(NorraZoApplication.context, NotificationDatabase::class.java, "notification-database")
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Does nothing before onAttach. Afterwards it pushes the current list to the adapter and
     * updates the empty and delete-all views, which needs the view to exist because requireView
     * throws otherwise.
     */
    fun refreshAdapter() {
        if (::notificationsViewModel.isInitialized) {
            adapter.setNotificationList(notificationsViewModel.notificationList.value)
            updateNotificationsUI()
        }
    }

    private fun updateNotificationsUI() {
        // An empty adapter hides delete-all and shows the empty-state view; any item does the
        // reverse.
        if (adapter.itemCount == 0) {
            requireView().findViewById<FloatingActionButton>(R.id.notification_delete_all).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.notification_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.notification_delete_all).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.notification_empty).visibility = View.GONE
        }
    }

    /**
     * Deletion goes through the repository only after the user confirms. The dialog is skipped
     * when the activity is destroyed or null, because null == false is not true.
     */
    private fun deleteAll() {
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alertDialogBuilder.setTitle(R.string.msg_warning)
        alertDialogBuilder.setMessage(R.string.push_clear_all)
        alertDialogBuilder.setPositiveButton(R.string.common_confirm) { _, _ ->
            OldNotificationRepository.deleteAll()
        }
        alertDialogBuilder.setNegativeButton(R.string.common_cancel, null)
        if (activity?.isDestroyed == false) alertDialogBuilder.show()
    }

    private fun registerNotificationService() {
        val fcmToken = SharedPreferenceUtils.getFcmToken()
        Timber.d("testPush registerNotificationService: token present = ${!fcmToken.isNullOrBlank()}")

        // Without a stored FCM token, no request is sent and the switch and label keep the values
        // the click gave them.
        if (fcmToken.isNullOrBlank()) return

        val body = mutableMapOf<String, String>()
        body["notification-token"] = fcmToken
        body["mobile-type"] = "1"

        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can touch views after the isAdded check.
        notificationRetrofitService.registerPush(body).enqueue(object: Callback<RegisterNotificationResponse> {
            override fun onFailure(call: Call<RegisterNotificationResponse>, t: Throwable) {
                Timber.e(t, "testPush registerNotificationService fail")
                if (isAdded && view != null) showFailDialog(true)
                isProcessing = false
            }

            override fun onResponse(call: Call<RegisterNotificationResponse>, response: Response<RegisterNotificationResponse>) {
                isProcessing = false
                // The stored status is updated before the attachment check, so a successful
                // registration is recorded even if the user has already left this screen.
                if (response.body()?.status == true && response.body()?.registered == true) {
                    OldNotificationRepository.notificationStatus = true
                }
                if (!isAdded || view == null) return
                // A body with status true but registered not true shows no dialog and leaves the
                // switch as it is; only a status other than true, including a missing body, shows
                // the failure dialog.
                if (response.body()?.status == true) {
                    if (response.body()?.registered == true) {
                        requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status)?.text = getString(R.string.bt_off)
                        requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch)?.isChecked = false
                        Timber.d("testPush registerNotificationService")
                        showSuccessDialog(true)
                        OldNotificationRepository.notificationStatus = true
                    }
                } else {
                    showFailDialog(true)
                    response.body()?.error?.code
                }
            }
        })
    }

    private fun unregisterNotificationService() {
        val fcmToken = SharedPreferenceUtils.getFcmToken()
        Timber.d("testPush unregisterNotificationService: token present = ${!fcmToken.isNullOrBlank()}")

        // As with registration, a missing token sends nothing.
        if (fcmToken.isNullOrBlank()) return

        val body = mutableMapOf<String, String>()
        body["notification-token"] = fcmToken
        body["mobile-type"] = "1"

        notificationRetrofitService.unregisterPush(body).enqueue(object: Callback<UnRegisterNotificationResponse> {
            override fun onFailure(call: Call<UnRegisterNotificationResponse>, t: Throwable) {
                Timber.e(t, "testPush unregisterNotificationService fail")
                if (isAdded && view != null) showFailDialog(false)
                isProcessing = false
            }

            override fun onResponse(call: Call<UnRegisterNotificationResponse>, response: Response<UnRegisterNotificationResponse>) {
                // The stored status becomes false only when the server reports both status and
                // endpoint removal as true, even if the fragment is detached.
                if (response.body()?.status == true && response.body()?.endPointUnRegistered == true) {
                    OldNotificationRepository.notificationStatus = false
                }
                if (!isAdded || view == null) return
                if (response.body()?.status == true) {
                    if (response.body()?.endPointUnRegistered == true) {
                        requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status)?.text = getString(R.string.bt_on)
                        requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch)?.isChecked = true
                        Timber.d("testPush unregisterNotificationService")
                        showSuccessDialog(false)
                        OldNotificationRepository.notificationStatus = false
                        // Any error code in the body is passed to ErrorUtils together with the
                        // settings switch container.
                        ErrorUtils.displayAndCheckHasNoError(response.body()?.error?.code, requireView().findViewById(R.id.notification_settings_switch_container))
                    }
                } else {
                    showFailDialog(false)
                    response.body()?.error?.code
                }
                isProcessing = false
            }
        })
    }

    /**
     * isEnabled picks the register or unregister success message; the button only closes the
     * dialog. The cast requires the context to be an OldMainActivity.
     */
    private fun showSuccessDialog(isEnabled: Boolean) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        if (isEnabled) {
            alertDialogBuilder.setMessage(R.string.msg_register_push_success)
        } else {
            alertDialogBuilder.setMessage(R.string.msg_unregister_push_success)
        }
        alertDialogBuilder.setPositiveButton(R.string.bt_confirm) { _, _ ->
        }
        if (!(context as OldMainActivity).isDestroyed) alertDialogBuilder.show()
    }

    /**
     * Confirming a failure dialog resets the label and switch to match the stored notification
     * status, whichever of register or unregister failed.
     */
    private fun showFailDialog(isEnabled: Boolean) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        if (isEnabled) {
            alertDialogBuilder.setMessage(R.string.msg_register_push_fail)
        } else {
            alertDialogBuilder.setMessage(R.string.msg_unregister_push_fail)
        }
        alertDialogBuilder.setPositiveButton(R.string.bt_confirm) { _, _ ->
            val checked = !OldNotificationRepository.notificationStatus
            requireView().findViewById<TextView>(R.id.notification_do_not_disturb_status)?.text = getString(if (checked) R.string.bt_on else R.string.bt_off)
            requireView().findViewById<SwitchCompat>(R.id.notification_do_not_disturb_switch)?.isChecked = checked
        }
        // Redraws every list row whenever a failure dialog is built, before it is shown.
        adapter.notifyDataSetChanged()
        if (!(context as OldMainActivity).isDestroyed) alertDialogBuilder.show()
    }
}
