package com.norrazo.ui.signup

/**
 * General interface for handling next and back events from a ViewPager by a user.
 */
interface PagerNavigationCallback {

    /**
     * The user wants to go to the next page.
     *
     * @param currentPage The currently selected page the user is on.
     */
    fun onNext(currentPage: Int) = Unit

    /**
     * The user wants to go to the previous page.
     *
     * @param currentPage The currently selected page the user is on.
     */
    fun onBack(currentPage: Int) = Unit
}
