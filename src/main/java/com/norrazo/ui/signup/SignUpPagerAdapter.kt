/*
 * Supplies the three sign-up wizard pages from a list filled once at construction, so getItem
 * returns the same fragment for a position every time. Only the page on screen is resumed.
 */
package com.norrazo.ui.signup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Creates the pages (fragments) for the sign-up wizard.
 */
class SignUpPagerAdapter(
    fragmentManager: FragmentManager,
    navigationCallback: PagerNavigationCallback,
    viewModel: SignUpViewModel
) : FragmentPagerAdapter(fragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Insertion order is page order, and each create call gets its own position.
     */
    init {
        fragments.add(SignUpUserDetailsFragment.create(0))
        fragments.add(SignUpNewLocationFragment.create(1))
        fragments.add(SignUpFinishFragment.create(2))
    }

    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getCount(): Int = fragments.size
}
