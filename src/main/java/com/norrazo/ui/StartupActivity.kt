/*
 * Launch screen that decides where the app goes after a normal start or a tap on a push
 * notification, while drawing an animated splash in Compose. onCreate first lets
 * RenberixRepository take the intent. It then either reconnects devices, when MainRepository
 * reports the main activity stopped, or runs a fast init. A fast live view notification goes
 * straight to MainActivity, and a stored access token does too. Otherwise the activity observes
 * StartupRepository.startupState and shows maintenance, notice or update dialogs before
 * SignInActivity. Network callbacks and the state observer reach the Compose UI by posting to the
 * showErrorSnackBar LiveData.
 */
package com.norrazo.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getAlarmRetrofitService
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.alarm.PostAlarmRequestBody
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.repositories.RenberixRepository
import com.norrazo.repositories.StartupRepository
import com.norrazo.repositories.StartupState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.signin.SignInActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.WakeupUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Holds the pending dialogs and a keyguard flag per instance, so later callbacks and onDestroy can
 * act on what earlier steps set up.
 */
class StartupActivity : AppCompatActivity() {

    companion object {
        /**
         * Same text as the literal key written into the live view bundle in onCreate.
         */
        const val EXTRA_FROM_STARTUP_ACTIVITY = "extra_from_startup_activity"
        /**
         * A bundle under this key is what sends onCreate down the fast live view path.
         */
        const val EXTRA_PUSH_NOTIFICATION_FAST_LIVE_VIEW_BUNDLE = "extra_push_notification_fast_live_view_bundle"
        /**
         * When true, onCreate turns the screen on over the lock screen, and goToMainActivity
         * passes the flag on to MainActivity.
         */
        const val EXTRA_PUSH_NOTIFICATION_ALARM = "extra_push_notification_alarm"
    }

    /**
     * Built but not shown when its state arrives, so that checkDialogsAndGoToSignInActivity can
     * show it later; its buttons set it back to null.
     */
    private var appUpdateAvailableDialog: AlertDialog? = null
    /**
     * Takes precedence over appUpdateAvailableDialog in checkDialogsAndGoToSignInActivity.
     */
    private var serverNoticeDialog: AlertDialog? = null

    //TODO remove deprecated flags
    private val wakeLock: PowerManager.WakeLock by lazy {
        (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
            "NorraZo:WakeLog"
        )
    }

    /**
     * Lazy, so the KeyguardLock is created only when setupFullscreenView first needs it; onDestroy
     * re-enables it only when keyguardDisabled is set.
     */
    private val keyguardLock: KeyguardManager.KeyguardLock by lazy {
        (applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).newKeyguardLock(
            "TAG"
        )
    }

    /**
     * The deviceId extra counts only when the intent also carries push=true. Otherwise this is
     * null even if a deviceId is present.
     */
    private val openFromNotificationDeviceId by lazy {
        if (intent.getBooleanExtra("push", false)) {
            intent.getStringExtra("deviceId")
        } else {
            null
        }
    }

    /**
     * True only when the notificationId extra equals this fixed id. A missing extra reads as 0 and
     * gives false.
     */
    private val openFromRingNotification by lazy {
        intent.getIntExtra("notificationId", 0) == 7464
    }

    /**
     * Guards onDestroy so reenableKeyguard is called only after disableKeyguard actually ran.
     */
    private var keyguardDisabled = false

    /**
     * Starts as true, so the spinner is visible from the first composed frame.
     */
    private val showLoadingProgress by lazy { MutableLiveData<Boolean>(true) }
    /**
     * Set with postValue so Retrofit callbacks and observers can raise it from any thread; the
     * Startup LaunchedEffect sets it back to false after the snackbar shows.
     */
    private val showErrorSnackBar by lazy { MutableLiveData<Boolean>(false) }

    /**
     * Called only for alarm pushes, so the screen lights up and this activity appears above the
     * lock screen.
     */
    private fun setupFullscreenView() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or //TODO deprecated
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or //TODO deprecated
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // The timeout makes the wake lock release itself after 60000 ms, which is one minute.
        wakeLock.acquire(60000L)
        keyguardLock.disableKeyguard()
        // Set only after disableKeyguard returns, so onDestroy never re-enables a keyguard that
        // was not disabled.
        keyguardDisabled = true
    }

    /**
     * Runs the keyguard undo before super.onDestroy and clears the flag so it happens once.
     */
    override fun onDestroy() {
        if (keyguardDisabled) {
            keyguardLock.reenableKeyguard()
            keyguardDisabled = false
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When handleIntent returns true, the activity closes at once with no UI and none of the
        // startup work below.
        if (RenberixRepository.handleIntent(this, intent)) {
            finish()
            return
        }

        val hasStoppedMainActivity = MainRepository.hasStoppedMainActivity()
        Timber.d("Main activity has stopped? $hasStoppedMainActivity")

        // If the main activity has stopped but we are at the startup activity, reconnect to the devices
        if (savedInstanceState == null && hasStoppedMainActivity) {
            // A null savedInstanceState means a fresh launch, not a recreation. Unconfined starts
            // reconnectToDevices on this thread until its first delay, then resumes on whichever
            // thread ends that suspension.
            lifecycleScope.launch(Dispatchers.Unconfined) {
                reconnectToDevices()
            }
        } else {
            // If we have an access token, do an abridged repository initialize
            if (SharedPreferenceUtils.getAccessToken() != null) {
                // Runs only when a token is stored; without one the full startup flow below
                // applies.
                MainRepository.fastInit()
            }
        }

        // Logs the milliseconds elapsed since the application recorded onCreateTime.
        Timber.i("Benchmarking time: ${javaClass.simpleName} onCreate ${System.currentTimeMillis() - NorraZoApplication.onCreateTime}")

        // The splash content is set before any navigation branch, so it is visible while the
        // dispatch or live view work starts.
        setContent {
            NorraZoSurface {
                Startup()
            }
        }

        val liveViewBundleExtras = intent.getBundleExtra(EXTRA_PUSH_NOTIFICATION_FAST_LIVE_VIEW_BUNDLE)
        val tapToDispatch = intent.getBooleanExtra("tapToDispatch", false)
        // If we're coming from tapping a push notification to dispatch, do the dispatch
        if (tapToDispatch) {
            dispatchPolice()
        }
        // If we're coming from tapping a push notification to fast live view, go directly to live view
        else if (liveViewBundleExtras != null) {
            LiveRepository.automaticallyPlay(liveViewBundleExtras.getString("deviceId"), true, false)
            MainRepository.fetchDeviceDetails()

            liveViewBundleExtras.putBoolean("extra_from_startup_activity", true)

            // Each optional extra sends its own config update with value 1 for one feature, so any
            // mix of light, siren and enforcer can be requested. None of the three requests is
            // awaited.
            intent.getStringExtra("turnOnLightDeviceId")?.let { turnOnLightDeviceId ->
                getDeviceRetrofitService().updateDeviceConfig(mapOf("Light" to 1), turnOnLightDeviceId).enqueue(turnOnLightCallback())
            }
            intent.getStringExtra("turnOnSirenDeviceId")?.let { turnOnSirenDeviceId ->
                getDeviceRetrofitService().updateDeviceConfig(mapOf("Siren" to 1), turnOnSirenDeviceId).enqueue(turnOnSirenCallback())
            }
            intent.getStringExtra("turnOnEnforcerDeviceId")?.let { turnOnEnforcerDeviceId ->
                getDeviceRetrofitService().updateDeviceConfig(mapOf("Enforcer" to 1), turnOnEnforcerDeviceId).enqueue(turnOnEnforcerCallback())
            }

            // getInt returns 0 when the bundle has no deviceType, and that 0 is what
            // isBatteryPowered then checks.
            val deviceType = liveViewBundleExtras.getInt("deviceType")

            // Battery-powered devices get a wake-up on their channel string; if the bundle has no
            // channel, nothing is sent.
            if (DeviceTypes.isBatteryPowered(deviceType)) {
                liveViewBundleExtras.getString("channel")?.let { WakeupUtil.wakeupDevice(it) }
            }

            // Runs only when the launching intent had push=true and a deviceId.
            openFromNotificationDeviceId?.let {
                LiveRepository.setShowDevice(it, true, false)
                LiveRepository.setAutomaticallyWakeDevice(it, true, false)

                val device: Device? = MainRepository.getDevice(it)
                if (device != null) {
                    // A plain Thread keeps TUTKRepository.connect off the main thread, so onCreate
                    // reaches goToMainActivity without waiting on it.
                    val connectThread = Thread {
                        // Kick off TUTK connection but don't wait for it
                        TUTKRepository.connect(device)
                    }
                    connectThread.start()
                }
            }


            // Returning here skips the remember-me check, the alarm screen setup and the startup
            // state observer.
            goToMainActivity()
            return
        }

        // Without remember-me the stored token is cleared, so the token check below fails and the
        // user is routed through sign-in.
        if (!SharedPreferenceUtils.getRememberMe()) {
            SharedPreferenceUtils.clearAccessToken()
        }

        if (intent.getBooleanExtra(EXTRA_PUSH_NOTIFICATION_ALARM, false)) {
            setupFullscreenView()
        }

        // Get startup state
        StartupRepository.initialize()

        // Null and blank tokens both count as logged out; for example, "" falls through to the
        // observer branch.
        val accessToken: String? = SharedPreferenceUtils.getAccessToken()
        if (accessToken != null && accessToken.isNotBlank()) {
            // If the user is already logged in, go directly to the main activity screen
            goToMainActivity()
        } else {
            // Setup observeable for startup state, when it is ready that is the moment we move away from this startup page
            StartupRepository.startupState.observe(this, Observer { state ->
                when (state) {
                    // Nothing to do yet; the observer waits for the next state.
                    StartupState.UNINITIALIZED -> {
                    }
                    StartupState.NETWORK_UNAVAILABLE -> {
                        // Shows the network error snackbar through the flag the Startup composable
                        // watches.
                        showErrorSnackBar.postValue(true)
                    }
                    StartupState.SERVER_MAINTENANCE -> {
                        // Read when this state arrives, so the dialog shows whatever notice the
                        // repository holds at that moment.
                        val maintenanceMessage = StartupRepository.serverNotice.value
                        AlertDialog.Builder(this, R.style.AlertDialogTheme).run {
                            setMessage(maintenanceMessage)
                            // Not cancelable, so the OK button, which closes the activity, is the
                            // way out.
                            setCancelable(false)

                            setPositiveButton(R.string.common_ok) { _, _ ->
                                this@StartupActivity.finish()
                            }

                            show()
                        }
                    }
                    // Stored rather than shown here; it appears once LOGIN_ERROR or INITIALIZED
                    // calls checkDialogsAndGoToSignInActivity, and only after any server notice.
                    StartupState.APP_UPDATE_AVAILABLE -> {
                        appUpdateAvailableDialog =
                            AlertDialog.Builder(this, R.style.AlertDialogTheme).run {
                                setTitle(R.string.title_update_dialog)
                                setMessage(R.string.msg_update_dialog)
                                setCancelable(false)

                                // Opens the app's store listing through a market URI.
                                setPositiveButton(R.string.bt_update) { _, _ ->
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.norrazo")
                                    )
                                    this@StartupActivity.startActivity(intent)

                                    show()
                                }

                                setNegativeButton(R.string.common_skip) { _, _ ->
                                    appUpdateAvailableDialog = null
                                    checkDialogsAndGoToSignInActivity()
                                }

                                // Records the opt-out in preferences, then continues as a skip
                                // would.
                                setNeutralButton(R.string.modes_dont_remind_me_again) { _, _ ->
                                    appUpdateAvailableDialog = null
                                    SharedPreferenceUtils.setDontRemindUpgrade()
                                    checkDialogsAndGoToSignInActivity()
                                }

                                create()
                            }
                    }
                    // Like the update dialog, this is only created here;
                    // checkDialogsAndGoToSignInActivity shows it first.
                    StartupState.SERVER_NOTICE -> {
                        val serverNoticeMessage = StartupRepository.serverNotice.value
                        serverNoticeDialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                            .run {
                                setMessage(serverNoticeMessage)
                                setCancelable(false)

                                setPositiveButton(R.string.common_ok) { _, _ ->
                                    serverNoticeDialog = null
                                    checkDialogsAndGoToSignInActivity()
                                }
                                create()
                            }
                    }
                    // Shown at once. Cancel finishes the activity, so this state never leads to
                    // sign-in.
                    StartupState.APP_UPDATE_REQUIRED -> {
                        AlertDialog.Builder(this, R.style.AlertDialogTheme).run {
                            setTitle(R.string.title_update_dialog)
                            setMessage(R.string.msg_update_dialog)
                            setCancelable(false)

                            setPositiveButton(R.string.bt_update) { _, _ ->
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.norrazo")
                                )
                                this@StartupActivity.startActivity(intent)

                                show()
                            }

                            setNegativeButton(R.string.common_cancel) { _, _ ->
                                this@StartupActivity.finish()
                            }

                            show()
                        }
                    }
                    // A login error and a finished initialization both go through the pending
                    // dialogs before sign-in.
                    StartupState.LOGIN_ERROR -> {
                        checkDialogsAndGoToSignInActivity()
                    }
                    StartupState.INITIALIZED -> {
                        checkDialogsAndGoToSignInActivity()
                    }
                    else -> {
                        // Not expecting to get here, show the error snack bar
                        showErrorSnackBar.postValue(true)
                    }
                }
            })
        }
    }

    /**
     * Walks the device list. For each RS_DVR, reloginToAllDVRs is called again, so with three DVRs
     * it runs three times. Every other device not marked new is disconnected from TUTK and then
     * reconnected through LiveRepository.
     */
    private suspend fun reconnectToDevices() {
        // Reconnect to TUTK cameras
        MainRepository.getDeviceList().forEach { device: Device ->
            if (device.type == DeviceTypes.RS_DVR) {
                RaySharpRepository.reloginToAllDVRs()
            } else {
                if (!device.isNewDevice) {
                    TUTKRepository.disconnect(device)
                    // This pause happens once per reconnected device, so five such devices add 500
                    // ms in total.
                    delay(100L)
                    LiveRepository.reconnect(device)
                }
            }
        }
    }

    // This is the actual startup page UI, all the composable code here
    @Composable
    internal fun Startup() {
        // These delegated locals hide the activity fields of the same names, which is why the
        // effect below writes through this@StartupActivity.
        val showLoadingProgress by showLoadingProgress.observeAsState(true)
        val showErrorSnackBar by showErrorSnackBar.observeAsState(false)

        val snackbarHostState = remember { SnackbarHostState() }

        // Keyed on the flag, so the effect restarts each time it changes. showSnackbar suspends
        // until the snackbar is dismissed, and only then is the flag reset, so a later true shows
        // it again.
        LaunchedEffect(showErrorSnackBar) {
            if (showErrorSnackBar) {
                snackbarHostState.showSnackbar(getString(R.string.error_network_unavailable))
                this@StartupActivity.showErrorSnackBar.postValue(false)
            }
        }

        Scaffold(
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState)
            },
            content = { contentPadding ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A classic View hosts the animated gradient. It is placed first in the Box,
                    // so the Column draws on top of it.
                    AndroidView(factory = { context ->
                        View(context).apply { animateBackground(this) }
                    })

                    Column(
                        Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A weighted spacer pushes the logo down by a share of the Column's
                        // leftover height.
                        Spacer(Modifier.weight(0.3f))
                        Icon(
                            painter = painterResource(id = R.drawable.swann_logo),
                            tint = Color.White,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(0.7f)
                        )
                        FillColumn()
                        Title(
                            text = stringResource(R.string.startup_bottom_title),
                            color = Color.White
                        )
                        ColumnSpacerExtraLarge()
                        ColumnSpacerLarge()
                        // Animates the spinner in or out as showLoadingProgress changes.
                        AnimatedVisibility(visible = showLoadingProgress) {
                            CircularProgressIndicator(color = Color.White)
                        }
                        ColumnSpacerExtraLarge()
                        ColumnSpacerLarge()
                    }
                }
            }
        )
    }

    /**
     * Animates the fraction from 0 to 1 over 2000 ms, reverses, and repeats forever. At fraction 0
     * the three stops are main, mid and dark blue; at 1 they are dark, main and mid. The
     * background therefore cycles through a rotation of the three colors.
     */
    private fun animateBackground(root: View) {
        val colorOne = ContextCompat.getColor(this, R.color.main_blue)
        val colorTwo = ContextCompat.getColor(this, R.color.mid_blue)
        val colorThree = ContextCompat.getColor(this, R.color.dark_blue)

        val gd = GradientDrawable()
        val evaluator = ArgbEvaluator()

        val timeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val newColors = intArrayOf(
                    evaluator.evaluate(it.animatedFraction, colorOne, colorThree) as Int,
                    evaluator.evaluate(it.animatedFraction, colorTwo, colorOne) as Int,
                    evaluator.evaluate(it.animatedFraction, colorThree, colorTwo) as Int
                )
                // A new array is assigned on each frame, and setColors makes the drawable redraw
                // with it.
                gd.colors = newColors
                gd.orientation = GradientDrawable.Orientation.TL_BR
            }
        }

        // The drawable is attached before the animator starts, so the first update already paints
        // the view.
        root.background = gd

        timeAnimator.start()
    }


    /**
     * Shows the server notice first, then the update offer, then goes to sign-in. Each dialog
     * button nulls its field and calls back here, so the calls chain. With both dialogs pending,
     * OK on the notice brings up the update dialog, and skipping that opens SignInActivity.
     */
    private fun checkDialogsAndGoToSignInActivity() {
        if (serverNoticeDialog != null) {
            serverNoticeDialog?.show()
        } else if (appUpdateAvailableDialog != null) {
            appUpdateAvailableDialog?.show()
        } else {
            goToSignInActivity()
        }
    }

    /**
     * Forwards the alarm, device id and ring markers from the launching intent. The new-task and
     * clear-task flags leave MainActivity as the only activity in the task.
     */
    private fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // If we're coming from a push notification for Alarm, send that along
        if (this.intent.getBooleanExtra(EXTRA_PUSH_NOTIFICATION_ALARM, false)) {
            intent.putExtra(EXTRA_PUSH_NOTIFICATION_ALARM, true)
        }

        // If we are coming from a push notification, send that along
        openFromNotificationDeviceId?.let {
            // Passes the device id taken from the push intent; it is put only when that id is not
            // null.
            intent.putExtra("openFromNotificationDeviceId", openFromNotificationDeviceId)
        }
        if (openFromRingNotification) {
            intent.putExtra("openFromRingNotification", true)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Clears the task the same way, so back from sign-in does not return to this splash.
     */
    private fun goToSignInActivity() {
        val intent = Intent(this, SignInActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Posts an alarm request with Police as its single dispatch source. The outcome shows only as
     * an error snackbar from dispatchPoliceCallback.
     */
    private fun dispatchPolice() {
        val dispatchSources = listOf("Police")
        val postAlarmRequest = PostAlarmRequestBody(null, dispatchSources, true)

        getAlarmRetrofitService().postAlarm(postAlarmRequest)
            .enqueue(dispatchPoliceCallback())
    }

    /**
     * Generic so it matches whatever Call type updateDeviceConfig returns; neither outcome is
     * acted on.
     */
    private fun <T> turnOnLightCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }

    /**
     * Same shape as the light callback, used for the siren update.
     */
    private fun <T> turnOnSirenCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }

    /**
     * Same shape again, used for the enforcer update.
     */
    private fun <T> turnOnEnforcerCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }

    /**
     * Any response that is not a CloudGeneralResponse with status true shows the error snackbar.
     * That includes a null body from a non-2xx reply and status false.
     */
    private fun <T> dispatchPoliceCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if ((response.body() as? CloudGeneralResponse)?.status != true) showErrorSnackBar.postValue(true)
        }

        // Network or conversion failures surface through the same error snackbar.
        override fun onFailure(call: Call<T>, t: Throwable) {
            showErrorSnackBar.postValue(true)
        }
    }
}
