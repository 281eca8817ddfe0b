/*
 * Robolectric tests that walk DeviceModesGuideActivity through its pages and its info-only mode,
 * and check the shared show-guide flag on NorraZoApplication. The @Before hook sets that flag,
 * open() builds the activity with the "isInfoOnly" extra, and next() presses the visible page's
 * forward button. The assertions then check that only finishing the guide, either from the last
 * page or by confirming the back dialog, clears the flag.
 */
package com.norrazo.ui.main.guide

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norrazo.NorraZoApplication
import com.norrazo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The modes guide: its pages stepped through with their buttons, and the info-only tutorial. */
@RunWith(AndroidJUnit4::class)
class DeviceModesGuideActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The flag is a process-wide setting, so each test sets it to true first; otherwise the checks
     * that the guide turns it off would prove nothing.
     */
    @Before
    fun showGuide() = NorraZoApplication.setShowModeGuide(true)

    /**
     * setup() drives the activity through create, start and resume, so the pager and its page
     * fragments exist when the test reads them.
     */
    private fun open(infoOnly: Boolean) = Robolectric.buildActivity(
        DeviceModesGuideActivity::class.java,
        Intent(context, DeviceModesGuideActivity::class.java).putExtra("isInfoOnly", infoOnly)
    ).setup().get()

    private val Activity.pager get() = findViewById<ViewPager>(R.id.modes_guide_view_pager)

    /** Taps the forward button of the page on show. */
    private fun DeviceModesGuideActivity.next() {
        // requireView throws if the current page's fragment has no view yet, which would fail the
        // test rather than click nothing.
        val page = (pager.adapter as ModesGuidePagerAdapter).getItem(pager.currentItem).requireView()
        (page.findViewById<Button>(R.id.modes_guide_next_button) ?: page.findViewById(R.id.modes_get_started_ok)).performClick()
        // Idling runs the work the click posted, such as the page change or finish(), before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theGuideStepsThroughItsFivePagesAndEndsTurnedOff() {
        val guide = open(infoOnly = false)
        assertEquals(5, guide.pager.adapter!!.count)
        // Starting at index 0, four taps reach index 4, the fifth and last page, without
        // finishing.
        repeat(4) { guide.next() }
        assertEquals(4, guide.pager.currentItem)
        assertFalse(guide.isFinishing)
        assertTrue(NorraZoApplication.isShowModeGuide)

        // The fifth tap presses the last page's button, which ends the guide with RESULT_OK.
        guide.next()
        assertTrue(guide.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertFalse(NorraZoApplication.isShowModeGuide)
    }

    @Test
    fun infoOnlyShowsTheTutorialAloneAndBackAsksBeforeLeaving() {
        val guide = open(infoOnly = true)
        assertEquals(1, guide.pager.adapter!!.count)
        assertEquals(View.GONE, guide.findViewById<TabLayout>(R.id.modes_guide_indicator).visibility)

        guide.onBackPressed()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button cancels leaving, so the guide stays open and the flag is untouched.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guide.isFinishing)

        guide.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guide.isFinishing)
        assertFalse(NorraZoApplication.isShowModeGuide)
    }
}
