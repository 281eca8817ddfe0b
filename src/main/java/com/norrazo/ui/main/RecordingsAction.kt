/*
 * Closes the drawer and opens RecordingsActivity; the Intent is built against the passed context
 * but started by the main activity.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import com.norrazo.ui.main.playback.recordings.RecordingsActivity

class RecordingsAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) : () -> Unit {

    override fun invoke() {
        closeDrawer()
        activity.startActivity(Intent(context, RecordingsActivity::class.java))
    }
}
