/*
 * Picasso target for an image URL. On load it clears every pending message on the handler and
 * posts the bitmap to that URL's LiveData in MainRepository.imageCache.
 */
package com.norrazo.ui.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import timber.log.Timber

private class FetchImageTarget(
        private val handler: Handler,
        private val url: String,
        private val retryCount: Int
) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        handler.removeCallbacksAndMessages(null)

        // Nothing is posted when the cache has no entry for the URL.
        MainRepository.imageCache[url]?.postValue(bitmap)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

        // Failure is only logged; no retry starts here.
        Timber.e("Get bitmap failed count: $retryCount $e")
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
