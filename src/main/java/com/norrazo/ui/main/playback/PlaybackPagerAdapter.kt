/*
 * Supplies the pages of a ViewPager2 hosted by the given fragment, creating one
 * PlaybackPagerFragment per position and handing it that position through the "pager_position"
 * argument. Every page shares the same scroll listener and delete callback. The remaining methods
 * pass tab reselection, delete completion and stop requests to the pages by walking the host's
 * child fragment manager and casting each child to PlaybackPagerFragment.
 */
package com.norrazo.ui.main.playback

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class PlaybackPagerAdapter(
    val fragment: Fragment,
    private var pagerSize: Int,
    private val scrollListener: RecyclerView.OnScrollListener,
    private val deleteCallback: PlaybackDeleteCallback? = null
) : FragmentStateAdapter(fragment) {

    /**
     * One page more than pagerSize: with pagerSize 6 the pager shows positions 0 through 6.
     */
    override fun getItemCount(): Int = pagerSize + 1

    fun setPagerSize(pagerSize: Int) {
        this.pagerSize = pagerSize
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment = PlaybackPagerFragment(scrollListener, deleteCallback).apply {
        val bundle = Bundle()
        bundle.putInt("pager_position", position)
        this.arguments = bundle
    }

    fun onTabReselected(currentItem: Int) {
        for (f in fragment.childFragmentManager.fragments) {
            // Stops at the first page that reports a match, so only the page at currentItem
            // scrolls to the top.
            if ((f as PlaybackPagerFragment).onTabReselected(currentItem)) break
        }
    }

    fun onDeleteFinish(clipIds: List<String>? = null) {
        for (f in fragment.childFragmentManager.fragments) {
            (f as PlaybackPagerFragment).onDeleteFinish(clipIds)
        }
    }

    fun onFragmentStop() {
        for (f in fragment.childFragmentManager.fragments) {
            (f as PlaybackPagerFragment).stopPlayback()
        }
    }

    fun onFragmentStop(position: Int) {
        // Matches pages by the pager position in their arguments, as the fragment manager's list
        // order need not match pager positions; out-of-range values match no page.
        for (f in fragment.childFragmentManager.fragments) {
            if (f.arguments?.getInt("pager_position", -1) == position) {
                (f as PlaybackPagerFragment).stopPlayback()
            }
        }
    }
}
