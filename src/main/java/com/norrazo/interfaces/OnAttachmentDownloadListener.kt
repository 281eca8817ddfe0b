/*
 * Reports an attachment array size and per-index download progress values.
 */
package com.norrazo.interfaces

interface OnAttachmentDownloadListener {
    fun onArraySizeDetermined(arraySize: Int)
    fun onAttachmentDownloadUpdate(index: Int, progress: Int)
}
