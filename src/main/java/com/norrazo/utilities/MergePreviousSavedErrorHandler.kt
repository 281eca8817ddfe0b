/*
 * IO error handler that rethrows the exception it gets, so it never returns an OnErrorAction.
 */
package com.norrazo.utilities

import java.io.File
import java.io.IOException

internal object MergePreviousSavedErrorHandler : (File, IOException) -> OnErrorAction {
    override fun invoke(file: File, exception: IOException) = throw exception
}
