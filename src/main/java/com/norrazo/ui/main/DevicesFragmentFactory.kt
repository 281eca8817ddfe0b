/*
 * Supplies a fresh DevicesFragment on every invocation, as a no-argument function object.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.devices.DevicesFragment

object DevicesFragmentFactory : () -> DevicesFragment {
    override fun invoke() = DevicesFragment()
}
