package com.norrazo.widgets

import android.content.Context
import android.os.CountDownTimer
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norrazo.R
import com.norrazo.utilities.Utils.Companion.hasImage

/**
 * [SwannNotificationLayout] is a view that provides the ability to be dismissed using
 * the supplied [dismissTimer]; see [cancelDismissTimer] and [startDismissTimer].
 *
 * This view also provides the ability to 'show' [showHiddenViews] or 'hide' [hideHiddenViews]
 * the [ImageView] and [Button] when either appropriate and/or required.
 */
class SwannNotificationLayout : FrameLayout {
    // The countdown [CountDownTimer] utilized for this view to dismiss.
    private var dismissTimer: CountDownTimer? = null

    /**
     * Not read by any code here.
     */
    var index = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Set [disMissTimer] to [dismissTimer] for further modification.
     *
     * @param[disMissTimer] The new timer for the [SwannNotificationLayout] to use for its dismiss countdown.
     */
    fun setDismissTimer(disMissTimer: CountDownTimer) {
        // Replaces any earlier timer without cancelling it, so a countdown already started on the
        // old timer keeps running.
        this.dismissTimer = disMissTimer
    }

    fun dismiss() {
        // Calls onFinish directly rather than waiting for the countdown, so the dismiss action
        // runs at once; the timer is cancelled first, so it does not fire again later. Does
        // nothing if no timer was set.
        dismissTimer?.cancel()
        dismissTimer?.onFinish()
    }

    /**
     * Start the countdown [CountDownTimer] of the [dismissTimer] for the specified time millis.
     */
    fun startDismissTimer(): SwannNotificationLayout {
        // Cancelling first means a second start restarts the countdown from the full duration
        // instead of leaving an earlier run active.
        cancelDismissTimer()
        dismissTimer?.start()
        return this
    }

    /**
     * Cancel the countdown [CountDownTimer] of the [dismissTimer].
     */
    fun cancelDismissTimer(): SwannNotificationLayout {
        dismissTimer?.cancel()
        return this
    }

    /**
     * Show the [ImageView] of the [SwannNotificationLayout] if [ImageView.hasImage] and
     * [Button] if the [Button.text] is not empty and/or [String.isNotBlank] respectively.
     *
     * @param[animated] If true, animate this change.
     *
     * @return [SwannNotificationLayout] appropriate for chaining calls.
     */
    fun showHiddenViews(animated: Boolean): SwannNotificationLayout {
        // Must come before the visibility changes so the transition captures the old state and
        // animates to the new one.
        if (animated) TransitionManager.beginDelayedTransition(this)

        // The image only shows when a drawable is present, avoiding an empty gap in the card.
        if (hasImage(imageView))
            imageView.visibility = View.VISIBLE
        else
            imageView.visibility = View.GONE

        // Empty, whitespace-only or null text hides the button, so a label such as " " never shows
        // an empty button.
        if (button.text.isNullOrBlank())
            button.visibility = View.GONE
        else
            button.visibility = View.VISIBLE

        return this
    }

    /**
     * Make the [ImageView] & [Button] visibility [View.GONE].
     *
     * @param[animated] If true, animate this change.
     *
     * @return [SwannNotificationLayout] appropriate for chaining calls.
     */
    fun hideHiddenViews(animated: Boolean): SwannNotificationLayout {
        // Called before the changes, as in showHiddenViews, so both views fade out together.
        if (animated) TransitionManager.beginDelayedTransition(this)
        imageView.visibility = View.GONE
        button.visibility = View.GONE
        return this
    }

    /**
     * The [ImageView] of the [SwannNotificationLayout].
     */
    private val imageView: ImageView
        get() = findViewById<CardView>(R.id.in_app_notification_card_view)
            .findViewById<ConstraintLayout>(R.id.in_app_notification_container)
            .findViewById(R.id.in_app_notification_image)

    /**
     * The [Button] of the [SwannNotificationLayout].
     */
    private val button: Button
        get() = findViewById<CardView>(R.id.in_app_notification_card_view)
            .findViewById<ConstraintLayout>(R.id.in_app_notification_container)
            .findViewById(R.id.in_app_notification_button)
}
