/*
 * Inflates a view-binding layout whose app bar is a ComposeView and whose pager holds a single
 * SubscriptionsProfmonModeSetupFragment. Hosting that fragment in a one-page pager gives it the
 * same kind of host it has in SubscriptionsProfmonPagerActivity. Here, moving on only closes the
 * screen.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionsProfmonModesSetupPagerBinding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.SwannAppBar

/**
 * Sets up which devices each mode arms for professional monitoring, opened from the settings
 * screen; the mode setup page calls onNext when the user is done.
 */
class SubscriptionsProfmonModesSetupPagerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySubscriptionsProfmonModesSetupPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.subscriptionProfmonModesSetupAppBar.setContent {
            NorraZoTheme {
                SwannAppBar(title = stringResource(R.string.subscriptions_profmon_setup_modes), onBackClick = { finish() })
            }
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page reaches RESUMED; with a
        // count of 1, position 0 is the only page getItem ever builds.
        binding.subscriptionProfmonModesSetupViewPager.adapter =
            object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = 1
                override fun getItem(position: Int): Fragment = SubscriptionsProfmonModeSetupFragment()
            }
    }

    /** The mode setup is the last page, so moving on closes the screen. */
    fun onNext() {
        finish()
    }
}
