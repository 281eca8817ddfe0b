/*
 * Invoking it closes the drawer, opens the shop URL from resources, then sets a long shutdown
 * timer.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import com.norrazo.R

class ShopMenuAction(
    private val closeDrawer: () -> Unit,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        closeDrawer()
        val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_shop_swann)))
        // Passing the package name lets the browser reuse one window for this app's links.
        openURL.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        context.startActivity(openURL)
        MainRepository.setLongShutdownTimer()
    }
}
