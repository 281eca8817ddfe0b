/*
 * Sends the settings screen on to local clips once the observed connection reaches Connected and
 * the activity's goToStorageIfPossible flag is true. A null state or any other connection value
 * does nothing. Each call checks both conditions afresh.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.norrazo.tutk.ConnectionState
import com.norrazo.ui.main.devices.storage.LocalClipsActivity

internal fun openLocalClipsWhenConnected(
    connectionState: State<ConnectionState>?,
    activity: DeviceSettingsActivity,
    context: Context
) {
    // Opens local clips only once the connection is Connected and the activity allows it, then
    // finishes this screen so Back does not return here.
    if (connectionState?.value == ConnectionState.Connected && activity.goToStorageIfPossible) {
        Intent(context, LocalClipsActivity::class.java).apply {
            // A null device leaves the extra null rather than throwing; the receiver must handle
            // that.
            putExtra("device_id_extra", activity.device?.deviceId)
            activity.startActivity(this)
            activity.finish()
        }
    }
}
