/*
 * Drawer menu callback that closes the drawer, then launches SupportActivity from MainActivity,
 * using context only to build the intent.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import com.norrazo.ui.main.profile.SupportActivity

class SupportMenuAction(
    private val closeDrawer: () -> Unit,
    private val activity: MainActivity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        closeDrawer()
        activity.startActivity(Intent(context, SupportActivity::class.java))
    }
}
