package com.norrazo.ui.main.profile.swannshield

import android.content.Intent

import androidx.compose.runtime.State

/**
 * Opens the dialect selection screen with the current dialect and waits for its result.
 */
internal class OpenDialectSelection(
    private val activity: ShieldActivity,
    private val dialect: State<String?>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(
            activity, ShieldDialectActivity::class.java
        ).apply {
            // The selection screen reads the current dialect under this exact extra key, and both
            // sides must agree on it.
            putExtra("shield_dialect_arg", dialect.value)
        }
        // This goes through the activity's result launcher, so the chosen dialect comes back to
        // the activity and not here.
        activity.startActivityForResult.launch(intent)
    }
}
