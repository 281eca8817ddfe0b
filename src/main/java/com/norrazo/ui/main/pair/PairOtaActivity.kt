/*
 * Shows a five-minute countdown while a device being paired updates its firmware, advancing a
 * progress bar and a remaining-time label from a CountDownTimer started in onCreate. When the
 * timer's onFinish runs, it switches the screen to a completed state with vibration and a sound.
 * It also rebinds the button so that it reconnects the device and closes, instead of asking the
 * user to confirm leaving. Upgrade complete, restart or failed notifications for this deviceId
 * cancel the timer and call onFinish directly, which ends the wait early.
 */
package com.norrazo.ui.main.pair

import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.transition.TransitionManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.ToolbarUtils.Companion.setActionToolbar
import com.norrazo.utilities.ToolbarUtils.Companion.setHeader
import com.norrazo.utilities.Utils
import timber.log.Timber

/**
 * Shows the firmware update progress of a device while pairing
 */
class PairOtaActivity : AppCompatActivity(), NotificationListener {

    private var deviceId: String? = null

    private val vibrator by lazy {
        getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pair_ota)

        intent.getIntExtra("deviceType", 0)
        // Used to match incoming notifications and to look up the device for reconnecting once the
        // wait ends.
        deviceId = intent.getStringExtra("deviceId")
        OldMainRepository.refreshDeviceDetails()

        setActionToolbar(supportActionBar, R.string.title_menu_pair_device)

        setHeader(200,
            this,
            findViewById(R.id.pair_ota_header_image),
            findViewById(R.id.pair_ota_header_title)
        )

        // Registers this activity to receive onReceivedNotification callbacks until onDestroy.
        NotificationLocaleHandler.register(this)

        // Matches the timer: 300000 ms at 1000 ms per tick gives about 300 ticks, each adding one
        // step. onFinish sets progress to max anyway, in case fewer ticks arrive.
        findViewById<ProgressBar>(R.id.pair_ota_progress).max = 300

        findViewById<Button>(R.id.pair_ota_button).setOnClickListener {
            showLeavePairing()
        }

        pairOtaTimer.start()
    }

    override fun onStop() {
        super.onStop()
        viewModelStore.clear()
    }

    override fun onDestroy() {
        NotificationLocaleHandler.unregister(this)
        super.onDestroy()
    }

    /**
     * Leaving by back press goes through the same confirmation as the button, so the wait is not
     * dropped by accident.
     */
    override fun onBackPressed() {
        showLeavePairing()
    }

    /**
     * Asks the user to confirm leaving while the update is still in progress
     */
    private fun showLeavePairing() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.pair_ota_leave_title)
        builder.setMessage(R.string.pair_ota_leave_message)
        builder.setPositiveButton(R.string.common_confirm) { _, _ ->
            finish()
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    /**
     * Created lazily on first use in onCreate, after setContentView, so its callbacks can find the
     * views. onReceivedNotification reuses the same instance.
     */
    private val pairOtaTimer: CountDownTimer by lazy {
        object: CountDownTimer(300000, 1000) {
            override fun onFinish() {
                // onFinish is also called directly from onReceivedNotification, so the view
                // changes are posted to the UI thread.
                runOnUiThread {
                    findViewById<Button>(R.id.pair_ota_button).text = getString(R.string.bt_done)
                    findViewById<ProgressBar>(R.id.pair_ota_progress).progress = findViewById<ProgressBar>(R.id.pair_ota_progress).max
                    vibrate()
                    playAlertSound()
                    findViewById<TextView>(R.id.pair_ota_progress_txt).text = ""
                    // Animates the completion image appearing and the label change that follow in
                    // the same layout pass.
                    TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.pair_ota_container))
                    findViewById<ImageView>(R.id.pair_ota_progress_image).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pair_ota_progress_txt).text = getString(R.string.common_completed)
                    findViewById<TextView>(R.id.pair_ota_progress_txt).setTextColor(ContextCompat.getColor(this@PairOtaActivity, R.color.main_blue))
                }
                // Replaces the leave-confirmation listener. From here on, the button reconnects
                // the device found for deviceId, if any, and then closes the screen.
                findViewById<Button>(R.id.pair_ota_button).setOnClickListener {
                    val device = OldMainRepository.getDevice(deviceId)
                    device?.let {
                        Timber.d("checkPair reconnect device: $it")
                        TUTKRepository.reconnect(it)
                    }
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<ProgressBar>(R.id.pair_ota_progress).let { it.progress = it.progress + 1 }
                // The remaining milliseconds are converted by Utils and inserted into the
                // countdown string.
                findViewById<TextView>(R.id.pair_ota_progress_txt).text = getString(R.string.pair_ota_count_down, Utils.convertTimeMillisToMinute(millisUntilFinished))
            }
        }
    }

    override fun onReceivedNotification(data: NotificationData?) {
        when (data?.type) {
            NotificationEnum.FwUpgradeComplete.command,
            NotificationEnum.RestartFwUpgrade.command,
            NotificationEnum.FwUpgradeFailed.command -> {
                // Notifications for other devices are ignored. A null data gives a null type,
                // which matches no branch.
                if (data?.deviceId == deviceId) {
                    // The timer is cancelled first so that it cannot fire onFinish a second time
                    // later.
                    pairOtaTimer.cancel()
                    pairOtaTimer.onFinish()
                }
            }
        }
    }

    private fun vibrate() {
        // From API 26, a one-shot effect of 50 ms at amplitude 100 on the 1–255 scale is used.
        // Older versions use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 100));
        } else {
            vibrator.vibrate(50)
        }
    }

    private fun playAlertSound() {
        // Any failure to resolve or play the default notification sound is logged and swallowed,
        // so the completion screen still finishes updating.
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(applicationContext, notification)
            r.play()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
