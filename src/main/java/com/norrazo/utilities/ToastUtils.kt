package com.norrazo.utilities

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import timber.log.Timber

/**
 * Shows [text] as a long Toast whose message is limited to [maxLines] lines.
 *
 * On Android 12 and later, or when the Toast's message view can't be used, a Toast-styled
 * Snackbar anchored to [anchorView] is shown instead. For the Toast path, [onDismiss] is
 * invoked right after the Toast is shown.
 */
fun createLongToast(
    anchorView: View, context: Context, text: String, maxLines: Int = 10, onDismiss: (() -> Unit)? = null
) {
    // From Android 12 (S) onward, the Toast path is skipped entirely and every call goes to the
    // Snackbar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        // Toast.view is deprecated and may be null, so the message TextView is looked up
        // defensively.
        val view = toast.view
        try {
            val toastMessage = view?.findViewById<TextView>(android.R.id.message)
            if (toastMessage == null) {
                // Without the message TextView maxLines can't be applied, so the styled Snackbar
                // is shown instead of a plain Toast.
                createToastMimicSnackbar(anchorView, text, context, onDismiss)
                return
            }
            toastMessage.maxLines = maxLines
            toast.show()
            // A Toast gives no dismiss callback here, so onDismiss runs as soon as show() returns,
            // not when the Toast disappears.
            onDismiss?.invoke()
        } catch (e: Exception) {
            Timber.e(e)
            // Any failure while touching the Toast view also falls back to the Snackbar, so the
            // user still sees the text.
            createToastMimicSnackbar(anchorView, text, context, onDismiss)
        }
    } else {
        createToastMimicSnackbar(anchorView, text, context, onDismiss)
    }
}

/**
 * Creates and displays a Snackbar that mimics the behavior of a Toast with custom styling.
 *
 * This method generates a Snackbar with a rounded background and customized text, providing
 * a Toast-like appearance and behavior. It allows for setting the message text and invoking a
 * callback when the Snackbar is dismissed.
 *
 * @param anchorView The view used as an anchor for the Snackbar.
 * @param text The message to be displayed in the Snackbar.
 * @param context The context in which the Snackbar is created.
 * @param onDismiss An optional callback function to be invoked when the Snackbar is dismissed.
 */
private fun createToastMimicSnackbar(
    anchorView: View,
    text: String,
    context: Context,
    onDismiss: (() -> Unit)?
) {
    val snackbar = Snackbar.make(anchorView, text, Snackbar.LENGTH_LONG)
        .addCallback(object : Snackbar.Callback() {
            // onDismiss runs for every dismissal event, including a timeout or a swipe.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                onDismiss?.invoke()
            }
        })
    val view = snackbar.view
    val drawable = GradientDrawable()
    // 0xcc000000 overflows Int as a literal, so toInt() is needed; this gives black at alpha 0xcc
    // (about 80% opaque).
    drawable.setColor(0xcc000000.toInt())
    drawable.cornerRadius = context.resources.getDimension(R.dimen.toast_radius)
    view.background = drawable
    val textView = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
    textView.setTextColor(context.getColor(R.color.white))
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    textView.gravity = Gravity.CENTER
    snackbar.setAction(null, null)
    // The cast is safe-cast because the Snackbar's parent decides the layout params type; if they
    // aren't FrameLayout params, all margin and gravity changes are skipped.
    val params = view.layoutParams as? FrameLayout.LayoutParams
    // The margins are raw pixels, not dp, so they look different on screens with different
    // densities.
    params?.bottomMargin = 100
    params?.leftMargin = 100
    params?.rightMargin = 100
    params?.gravity = Gravity.BOTTOM
    if (params != null) view.layoutParams = params
    snackbar.show()
}
