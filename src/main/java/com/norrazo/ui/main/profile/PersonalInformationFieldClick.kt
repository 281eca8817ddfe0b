/*
 * Wraps a click callback so that invoking it, or calling perform, forwards to that callback.
 */
package com.norrazo.ui.main.profile

private class PersonalInformationFieldClick(
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
        onClick.invoke()
    }

}
