/*
 * Turns a push notification bundle into either a silent device wakeup or a full-screen ringing
 * alert with a slide-to-answer control. onCreate reads the bundle, builds a Device from it and
 * calls WakeupUtil.wakeupDevice; only the alert path then calls setupFullscreenView. That method
 * starts the doorbell sound, vibration, a 30 second wake lock, keyguard disabling and a 30 second
 * close timer. Sliding the thumb to the far end stops the alert and forwards the bundle to
 * StartupActivity. The cancel button and the timer both re-enable the keyguard and finish, which
 * is why wakeLock and keyguardLock are internal: CloseActivityCountDownTimer reaches them.
 */
package com.norrazo.ui.main.live

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivityFastLiveViewBinding
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.StartupActivity
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.WakeupUtil
import timber.log.Timber

class FastLiveViewActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityFastLiveViewBinding.inflate(layoutInflater)
    }
    private val mediaPlayer by lazy {
        MediaPlayer.create(this, R.raw.doorbell)
    }
    private val vibrator by lazy {
        this.getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    private val closeActivityCountDownTimer by lazy {
        CloseActivityCountDownTimer(this)
    }


    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; it is acquired
     * with a 30000 ms timeout and released by CloseActivityCountDownTimer.
     */
    internal val wakeLock by lazy {
        val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        @Suppress("DEPRECATION")
        powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "NorraZo:WakeLog"
        )
    }

    /**
     * Disabled in setupFullscreenView; re-enabled by the cancel button and by the close timer.
     */
    internal val keyguardLock by lazy {
        (applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).newKeyguardLock(
            "TAG"
        )
    }

    /**
     * Chooses between the silent wakeup path and the ringing alert, and also decides how back
     * presses behave.
     */
    private var fromStartupActivity = false
    /**
     * Assigned in onCreate before any use; when the bundle is missing the activity finishes before
     * this is set, and no later path reads it.
     */
    private lateinit var device: Device
    /**
     * Stays 0 when the bundle has no "notificationId"; it is only forwarded to StartupActivity.
     */
    private var notificationId = 0

    /**
     * Zero means no earlier back press has been recorded.
     */
    private var lastTimeBackPressed = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.fastLiveViewSliderParentContainer.applySystemBarPadding()


        val fastLiveViewBundle =
            intent.getBundleExtra("extra_push_notification_fast_live_view_bundle")

        // Without the bundle nothing can be shown, so the activity finishes and returns before
        // reading any extras.
        if (fastLiveViewBundle == null) {
            finish()
            return
        } else {
            // A missing flag defaults to false, so a bundle without it gets the ringing alert.
            fromStartupActivity = fastLiveViewBundle.getBoolean("extra_from_startup_activity", false)
            device = createDevice(fastLiveViewBundle)
            notificationId = fastLiveViewBundle.getInt("notificationId", 0)
        }

        Timber.i("Fast Live New checkDeviceType Session $fromStartupActivity ------------------------------------------")
        Timber.i("Fast Live checkDeviceType Device $device")

        if (fromStartupActivity) {
            binding.fastLiveViewSliderParentContainer.visibility = View.GONE
            // The wakeup request is sent only when the bundle carried a "channel" value.
            device.deviceId?.let { WakeupUtil.wakeupDevice(it) }
        } else {
            Timber.i("Fast Live waking up Device ${device.name}")
            binding.fastLiveViewSliderParentContainer.visibility = View.VISIBLE
            device.deviceId?.let { WakeupUtil.wakeupDevice(it) }
            // Only this path rings, vibrates and shows over the lock screen.
            setupFullscreenView()
        }
    }

    override fun onDestroy() {
        // Stops vibration and frees the player before the activity is torn down.
        vibrator.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (fromStartupActivity) {
            super.onBackPressed()
        } else {
            // A second press within 2000 ms finishes; e.g. a press at 10000 then one at 11500
            // gives 10000 >= 9500, so finish, while one at 12500 gives 10000 >= 10500, false, so
            // the time is re-armed and the toast shown again.
            if (lastTimeBackPressed != 0L && lastTimeBackPressed >= System.currentTimeMillis() - 2000) {
                finish()
            } else {
                lastTimeBackPressed = System.currentTimeMillis()
                Toast.makeText(this, R.string.double_tap_to_exit, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The "channel" extra serves both as deviceId and as the source of the MAC address; a missing
     * "deviceType" reads as 0.
     */
    private fun createDevice(fastLiveViewBundle: Bundle) = Device(
        type = fastLiveViewBundle.getInt("deviceType"),
        name = fastLiveViewBundle.getString("devicename"),
        deviceId = fastLiveViewBundle.getString("channel"),
        mACAddress = convertDeviceIdToMacAddress(fastLiveViewBundle.getString("channel")),
        p2PId = fastLiveViewBundle.getString("deviceP2PId"),
    )

    /**
     * Keeps the text before the first underscore, e.g. "abc_1" gives "abc"; input without an
     * underscore comes back whole, and null stays null.
     */
    private fun convertDeviceIdToMacAddress(deviceId: String?) = deviceId?.split("_")?.firstOrNull()

    private fun setupFullscreenView() {
        // Started first so the activity closes after 30 seconds even if nobody touches it.
        closeActivityCountDownTimer.start()
        // These flags let the window appear over the lock screen, switch the screen on and keep it
        // on.
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        wakeLock.acquire(30000)
        keyguardLock.disableKeyguard()
        // Looping keeps the sound repeating until the slide completes or the activity is
        // destroyed.
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        startVibrator()

        binding.fastLiveViewSlider.setOnTouchListener(object : View.OnTouchListener {
            // Offset between the thumb's x and the finger's raw x at touch down, so the thumb
            // keeps its grip point instead of jumping under the finger.
            var dX = 0F

            override fun onTouch(slider: View?, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dX = slider!!.x - e.rawX

                        // Hides the hint text with an animated layout change while the thumb is
                        // held.
                        TransitionManager.beginDelayedTransition(binding.fastLiveViewSliderParentContainer)
                        binding.fastLiveViewSliderText.visibility = View.GONE
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val newPosition = dX + e.rawX
                        // Moves outside the track are ignored, not clamped, so the thumb stays at
                        // its last valid spot; e.g. track x 0, width 1000, thumb 200 and
                        // margin_small 16 allow 0 <= x < 784.
                        if (newPosition >= binding.fastLiveViewSliderContainer.x &&
                            newPosition < binding.fastLiveViewSliderContainer.x +
                            binding.fastLiveViewSliderContainer.width - slider!!.width -
                            resources.getDimensionPixelSize(R.dimen.margin_small)
                        ) {
                            // Zero duration makes the thumb follow the finger with no lag.
                            slider.animate()
                                .x(e.rawX + dX)
                                .setDuration(0)
                                .start()
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // Completion needs the thumb within margin_large of the track's right end;
                        // with the numbers above and a margin_large of 32, x must reach 768.
                        if (slider!!.x >= (binding.fastLiveViewSliderContainer.x + binding.fastLiveViewSliderContainer.width - slider.width) - resources.getDimensionPixelSize(
                                R.dimen.margin_large
                            )
                        ) {

                            binding.fastLiveViewSliderParentContainer.visibility = View.GONE
                            // stop and release can throw if the player is in an unexpected state,
                            // so the error is logged rather than aborting the hand-off.
                            try {
                                mediaPlayer.stop()
                                mediaPlayer.release()
                            } catch (exception: Exception) {
                                Timber.e(exception)
                            }

                            vibrator.cancel()
                            // Cancelled so the timer does not finish this activity after control
                            // passes to StartupActivity.
                            closeActivityCountDownTimer.cancel()

                            // Forwards the original notification bundle together with the device
                            // id, notification id and alarm flags.
                            val intent = Intent(this@FastLiveViewActivity, StartupActivity::class.java)
                            intent.putExtra(
                                "extra_push_notification_fast_live_view_bundle",
                                this@FastLiveViewActivity.intent.getBundleExtra(
                                    "extra_push_notification_fast_live_view_bundle"
                                )
                            )
                            intent.putExtra("push", true)
                            intent.putExtra("deviceId", device.deviceId)
                            intent.putExtra("notificationId", notificationId)
                            intent.putExtra("extra_push_notification_alarm", true)
                            this@FastLiveViewActivity.startActivity(intent)
                        } else {
                            // An incomplete slide snaps the thumb back to the track start over 200
                            // ms and shows the hint again.
                            slider.animate()
                                .x(binding.fastLiveViewSliderContainer.x)
                                .setDuration(200)
                                .start()

                            TransitionManager.beginDelayedTransition(binding.fastLiveViewSliderParentContainer)
                            binding.fastLiveViewSliderText.visibility = View.VISIBLE
                        }
                    }
                }
                // Every event is consumed so the slider alone handles its gestures.
                return true
            }
        })

        // Consumes touches on the alert container so they do not reach the views beneath it.
        binding.fastLiveViewSliderParentContainer.setOnTouchListener { v, event -> true }
        // Cancel stops the close timer, restores the keyguard and finishes; the wake lock is left
        // to its 30 second timeout.
        binding.fastLiveViewCancel.setOnClickListener {
            closeActivityCountDownTimer.cancel()
            keyguardLock.reenableKeyguard()
            finish()
        }
    }

    private fun startVibrator() {
        // Timings alternate off and on: 0 ms wait, 300 ms buzz, 800 ms pause, 300 ms buzz; repeat
        // index 1 loops from the first buzz until cancel is called.
        val pattern = longArrayOf(0, 300, 800, 300)
        val vibratorEffect = VibrationEffect.createWaveform(pattern, 1)
        vibrator.vibrate(vibratorEffect)
    }

    private companion object {
        private const val RING_TIMEOUT = 30000L
    }
}
