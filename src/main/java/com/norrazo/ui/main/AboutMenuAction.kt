/*
 * Drawer menu callback: invoking it closes the drawer first, then starts AboutActivity from the
 * given MainActivity, using context only to build the intent.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import com.norrazo.ui.main.singlepages.AboutActivity

class AboutMenuAction(
    private val closeDrawer: () -> Unit,
    private val context: Context,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        closeDrawer()
        val newIntent = Intent(context, AboutActivity::class.java)
        activity.startActivity(newIntent)
    }
}
