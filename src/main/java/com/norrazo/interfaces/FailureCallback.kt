/*
 * Failure callback; errorId defaults to 0, but callers may pass null.
 */
package com.norrazo.interfaces

interface FailureCallback {
    fun onFailure(errorId: Int? = 0)
}
