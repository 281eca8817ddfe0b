/*
 * Opens this app's store listing by sending an ACTION_VIEW intent for a market details URI, and
 * supplies a fixed message string.
 */
package com.norrazo.ui.main.apptentive

import android.content.Context
import android.content.Intent
import android.net.Uri

class RatingProvider {

    fun startRating(context: Context, args: Map<String, String>) {
        val uri = Uri.parse("market://details?id=com.norrazo")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun activityNotFoundMessage(context: Context): String {
        return "Activity not found"
    }
}
