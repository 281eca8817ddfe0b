/*
 * Function object that takes a string and does nothing when invoked.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

private object NotifyMeNavigator : (String) -> Unit {
    override fun invoke(it: String) {}
}
