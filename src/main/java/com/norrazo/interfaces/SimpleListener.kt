/*
 * Completion callback whose onDone does nothing by default.
 */
package com.norrazo.interfaces

interface SimpleListener {
    fun onDone(){}
}
