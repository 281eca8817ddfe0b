/*
 * Receives MarkSettingDialog's result: the typed name, with value left null.
 */
package com.norrazo.widgets

interface MarkSettingDialogListener {
    fun onConfirm(name:Any? = null, value:Any? = null)
}
