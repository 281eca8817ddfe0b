/*
 * Notified when the sensor dialog finishes; both arguments default to null.
 */
package com.norrazo.widgets

interface SensorControlDialogListener {
    fun onConfirm(isConfirmed: Any? = null, value: Any? = null)
}
