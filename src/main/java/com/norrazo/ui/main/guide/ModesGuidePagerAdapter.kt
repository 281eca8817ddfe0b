/*
 * Supplies the guide pages from a list of fragment instances, or from a single TutorialFragment
 * after setInfoOnly. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged from
 * the activity makes the pager rebuild its pages. A header image pool is shuffled once per adapter
 * and indexed by page position.
 */
package com.norrazo.ui.main.guide

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norrazo.R

class ModesGuidePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list order is the page order. Instances are created once, and getItem returns the same
     * objects each time.
     */
    private var fragments: MutableList<Fragment> = mutableListOf<Fragment>(
        ModesSupportIsHereFragment(),
        ActiveModesFragment(),
        UpdateYourFirmwareFragment(),
        TutorialFragment(),
        GetStartedFragment())

    /**
     * Holds four images, one per page position that setImage can be given. The activity calls it
     * only for positions below count minus one, which with five pages means 0 to 3.
     */
    private var imagePool: List<Int> = listOf(
        R.drawable.modes_home,
        R.drawable.modes_night,
        R.drawable.modes_away,
        R.drawable.modes_away2
    ).shuffled()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Reporting every page as changed makes the pager drop and re-add them all, so the list can be
     * swapped out.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    /**
     * For example, position 1 sets the ActiveModesFragment header to imagePool[1].
     * TutorialFragment matches no branch, so at position 3 headerImage stays null and nothing is
     * set.
     */
    fun setImage(position: Int) {
        val fragment = fragments[position]
        var headerImage : ImageView? = null
        when (fragment) {
            is ModesSupportIsHereFragment -> {
                headerImage = fragment.getImageHeader()
            }
            is ActiveModesFragment -> {
                headerImage = fragment.getImageHeader()
            }
            is UpdateYourFirmwareFragment -> {
                headerImage = fragment.getImageHeader()
            }
            is GetStartedFragment -> {
                headerImage = fragment.getImageHeader()
            }
        }
        headerImage?.setImageResource(imagePool[position])
    }

    /**
     * The caller must follow this with notifyDataSetChanged for the pager to pick up the new
     * single-page list.
     */
    fun setInfoOnly() {
        this.fragments = mutableListOf<Fragment>(TutorialFragment())
    }
}
