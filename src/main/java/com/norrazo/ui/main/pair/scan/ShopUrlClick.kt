/*
 * Opens the shop address from string resources with a view intent. The intent carries this app's
 * package as the browser application ID, so browsers can reuse one window for it.
 */
package com.norrazo.ui.main.pair.scan

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import com.norrazo.R

internal class ShopUrlClick(private val fragment: PairScanFragment) : () -> Unit {
    override fun invoke() {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(fragment.getString(R.string.url_shop_swann))
        ).apply {
            putExtra(Browser.EXTRA_APPLICATION_ID, fragment.requireContext().packageName)
        }.apply {
            fragment.startActivity(this)
        }
    }
}
