/*
 * A no-argument callback that, when invoked, starts PromotionActivity from the given MainActivity.
 */
package com.norrazo.ui.main

import android.content.Intent
import com.norrazo.ui.main.subscriptions.PromotionActivity

internal class MainTopAppBarPromotionAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, PromotionActivity::class.java))
    }
}
