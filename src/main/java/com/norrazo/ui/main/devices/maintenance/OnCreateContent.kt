/*
 * Renders the maintenance screen by calling the activity's MaintenanceScreen composable.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.Composable

private class OnCreateContent(
    val activity: MaintenanceActivity
) {

    @Composable
    fun Content() {
        activity.MaintenanceScreen()
    }

}
