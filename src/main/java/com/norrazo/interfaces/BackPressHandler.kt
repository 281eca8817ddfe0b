/*
 * Declares a back-press callback that implementers answer with a Boolean.
 */
package com.norrazo.interfaces

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
