/*
 * Opens the system details screen for this app, then clears the selected dispatch method. It is
 * passed around as a no-argument callback.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.MutableState

internal class OpenAppSettingsAction(val context: Context, val selectedDispatchMethod: MutableState<DispatchMethod?>):
    () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package-scheme URI with this app's package name tells the settings screen which app
        // to show.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
        // Cleared as soon as startActivity returns, not when the user comes back from settings.
        selectedDispatchMethod.value = null
    }

}
