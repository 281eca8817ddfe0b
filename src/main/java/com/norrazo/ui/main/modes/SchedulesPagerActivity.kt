/*
 * Hosts the schedules screen by inflating a view binding, filling its app bar and loading overlay
 * with Compose content, and attaching a fragment pager adapter to the view pager. The binding is
 * public so the app bar actions can show and hide the loading overlay from network callbacks. In
 * dark mode the tab strip gets the dark surface background and white labels.
 */
package com.norrazo.ui.main.modes

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.databinding.ActivitySchedulesPagerBinding
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.utilities.Utils

class SchedulesPagerActivity : AppCompatActivity() {

    /**
     * Lazy, so every access returns the same inflated binding; onCreate reaches it first through
     * setContentView.
     */
    val binding by lazy { ActivitySchedulesPagerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()
        supportActionBar?.hide()
        binding.schedulesPagerAppBar.setContent {
            // The open flag for the overflow menu is remembered across recompositions and handed
            // down, so the actions row can toggle and close it.
            val displayMenu = remember { mutableStateOf(false) }
            NorraZoTheme {
                SchedulesPagerContent(
                    activity = this@SchedulesPagerActivity,
                    displayMenu = displayMenu
                )
            }
        }
        binding.schedulesPagerLoading.setContent { SettingsLoading() }
        binding.schedulesPagerViewPager.adapter = SchedulesPagerAdapter(supportFragmentManager)

        if(Utils.isDarkMode()) {
            binding.schedulesPagerTab.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_surface))
            binding.schedulesPagerTab.setTabTextColors(ContextCompat.getColorStateList(this, R.color.white))
        }
    }
}
