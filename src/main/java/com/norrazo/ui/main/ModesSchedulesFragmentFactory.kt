/*
 * Supplies a fresh ModesSchedulesFragment on every invocation, as a no-argument function object.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.modes.ModesSchedulesFragment

object ModesSchedulesFragmentFactory : () -> ModesSchedulesFragment {
    override fun invoke() = ModesSchedulesFragment()
}
