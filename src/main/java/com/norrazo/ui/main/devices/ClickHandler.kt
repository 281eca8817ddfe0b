/*
 * Wraps a callback as a function object that simply runs it.
 */
package com.norrazo.ui.main.devices

class ClickHandler(private val onClick: () -> Unit):() -> Unit {
    override fun invoke() {
       onClick();
    }
}
