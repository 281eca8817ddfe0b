/*
 * Runs the modes guide as a ViewPager of fragments supplied by ModesGuidePagerAdapter, with an
 * indicator tied to the pager. The page fragments call back into onNext and onSkip by casting
 * their context to this activity. An "isInfoOnly" intent extra cuts the adapter down to a single
 * tutorial page and hides the indicator. Every exit path calls
 * NorraZoApplication.setShowModeGuide(false), then finishes with a slide animation. Exits from the
 * Up button, from back on the first page, or from skip in full mode go through a confirmation
 * dialog first.
 */
package com.norrazo.ui.main.guide

import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databinding.ActivityModesGuideBinding
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.utilities.ToolbarUtils

class DeviceModesGuideActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    private val binding by lazy { ActivityModesGuideBinding.inflate(layoutInflater) }
    private val adapter by lazy { ModesGuidePagerAdapter(supportFragmentManager) }

    /**
     * Set from the intent in onCreate. onSkip uses it to leave without the dialog, and
     * GetStartedFragment reads it to relabel its cancel button.
     */
    var isInfoOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.title_menu_modes)

        binding.modesGuideViewPager.adapter = adapter
        binding.modesGuideViewPager.addOnPageChangeListener(this)
        binding.modesGuideIndicator.setupWithViewPager(binding.modesGuideViewPager)

        // The adapter is already attached at this point, so after setInfoOnly replaces its list,
        // notifyDataSetChanged makes the pager reload with the one remaining page.
        isInfoOnly = intent.getBooleanExtra("isInfoOnly", false)
        if (isInfoOnly) {
            adapter.setInfoOnly()
            adapter.notifyDataSetChanged()
            binding.modesGuideIndicator.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up asks for confirmation instead of closing straight away, and the item is still
            // passed on to super.
            android.R.id.home -> {
                showLeaveModesGuide()
             }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back only offers to leave from the first page; on any later page it steps back one page.
        if (binding.modesGuideViewPager.currentItem == 0) {
            showLeaveModesGuide()
        } else {
            runOnUiThread {
                adapter.notifyDataSetChanged()
                binding.modesGuideViewPager.currentItem = (binding.modesGuideViewPager.currentItem - 1)
            }
        }

    }

    fun onNext() {
        // With five pages, positions 0 to 3 advance and position 4 finishes with RESULT_OK. In
        // info-only mode the count is 1, so the first tap finishes at once.
        if (binding.modesGuideViewPager.currentItem < adapter.count - 1) {
            runOnUiThread {
                // Sets the header image of the page being left, before the pager moves on.
                adapter.setImage(binding.modesGuideViewPager.currentItem)
                adapter.notifyDataSetChanged()
                binding.modesGuideViewPager.currentItem = (binding.modesGuideViewPager.currentItem + 1)
            }
        } else {
            NorraZoApplication.setShowModeGuide(false)
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    fun onSkip() {
        // Info-only mode leaves without asking.
        if (isInfoOnly) {
            NorraZoApplication.setShowModeGuide(false)
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            showLeaveModesGuide()
        }
    }

    fun onFinish() {
        NorraZoApplication.setShowModeGuide(false)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * OK clears the guide flag and closes the activity. Cancel has no listener, so it only
     * dismisses the dialog.
     */
    private fun showLeaveModesGuide() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.modes_guide_leave_title)
        builder.setMessage(R.string.msg_quit_modes_guide)
        builder.setPositiveButton(R.string.common_ok) { _, _ ->
            NorraZoApplication.setShowModeGuide(false)
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageSelected(position: Int) {
        runOnUiThread {
            // Uses the pager's currentItem rather than the position argument, and resets the
            // button text only when that page is a TutorialFragment.
            val fragment = adapter.getItem(binding.modesGuideViewPager.currentItem)
            if (fragment is TutorialFragment) {
                fragment.setNextButtonText(getString(R.string.common_next))
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

}
