/*
 * Callbacks for picking a mode value, restoring defaults, saving or cancelling.
 */
package com.norrazo.ui.main.modes

interface ModesChangeInterface {

    fun onSelected(mode: Any, value: Any)

    fun onDefaultSet()

    fun onSaveClicked()

    fun onCancelClicked()

}
