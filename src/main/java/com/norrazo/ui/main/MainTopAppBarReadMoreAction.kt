/*
 * A no-argument callback that, when invoked, starts ModesReadMoreActivity from the given
 * MainActivity.
 */
package com.norrazo.ui.main

import android.content.Intent
import com.norrazo.ui.main.modes.help.ModesReadMoreActivity

internal class MainTopAppBarReadMoreAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, ModesReadMoreActivity::class.java))
    }
}
