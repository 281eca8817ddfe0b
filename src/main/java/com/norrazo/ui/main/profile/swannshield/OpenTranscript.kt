/*
 * Starts the transcript activity with an explicit intent that carries no extras and expects no
 * result.
 */
package com.norrazo.ui.main.profile.swannshield

import android.content.Intent

/**
 * Opens the transcript screen.
 */
internal class OpenTranscript(private val activity: ShieldActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, ShieldTranscriptActivity::class.java)
        activity.startActivity(intent)
    }
}
