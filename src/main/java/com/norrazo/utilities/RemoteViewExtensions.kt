/*
 * Sets text or a bitmap on a RemoteViews child, or hides that view with View.GONE when the value
 * is null; neither helper makes it visible again.
 */
package com.norrazo.utilities

import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.IdRes

fun RemoteViews.setText(
    @IdRes viewId: Int,
    text: String?
) {
    if (text != null)
        setTextViewText(viewId, text)
    else
        setViewVisibility(viewId, View.GONE)
}

fun RemoteViews.setBitmap(
    @IdRes viewId: Int,
    bitmap: Bitmap?
) {
    if (bitmap != null)
        setImageViewBitmap(viewId, bitmap)
    else
        setViewVisibility(viewId, View.GONE)
}
