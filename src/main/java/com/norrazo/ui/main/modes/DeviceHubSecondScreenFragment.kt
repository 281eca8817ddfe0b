/*
 * Starts activities chosen by a marker type. navTo looks up the marker class in screens and starts
 * the mapped activity with all extras bundled. NotifyMeHome is one such marker, and its deviceId
 * names the extra key.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.norrazo.ui.main.profile.swannshield.notify_me.ShieldNotifyMeWhenActivity

/** The notify-me screen of a device (its AI detection settings), and the extra naming the device. */
object NotifyMeHome {
    const val deviceId = "device_id_extra"
}

/** Opens a device's second-level screens; [T] names the screen, [extras] go to it as they are. */
object DeviceHubSecondScreenFragment {
    /**
     * getValue throws NoSuchElementException for a marker type with no entry, so every new marker
     * needs an entry here.
     */
    val screens: Map<Class<*>, Class<*>> = mapOf(NotifyMeHome::class.java to ShieldNotifyMeWhenActivity::class.java)

    /** isChild: opened for a channel under its recorder; the screens read the device id alone. */
    inline fun <reified T> navTo(context: Context, vararg extras: Pair<String, Any?>, isChild: Boolean = false) =
        context.startActivity(Intent(context, screens.getValue(T::class.java)).putExtras(bundleOf(*extras)))
}
