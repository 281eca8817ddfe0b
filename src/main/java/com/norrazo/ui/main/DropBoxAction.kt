/*
 * Closes the drawer, then launches DropBoxActivity through the main activity; unlike pairing or
 * profile, it runs whatever the alarm state is.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import com.norrazo.ui.main.singlepages.DropBoxActivity

class DropBoxAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) :() -> Unit {

    override fun invoke() {
        closeDrawer()
        activity.startActivity(Intent(context, DropBoxActivity::class.java))
    }
}
