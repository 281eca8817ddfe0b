/*
 * Shows in-app notifications as cards inflated into the activity's root view, stacked with earlier
 * ones, and dismissed by a timer, a swipe up or a tap. Callers fill a Builder, whose show passes
 * every field to initialize and then to show. show inflates the layout, binds text, icon, image
 * and up to three buttons, and wires the touch gestures. It pauses and hides the notifications
 * already present, adds the new one on top, and starts a five-second timer. When that timer runs
 * out, the card is removed and the newest remaining notification gets its timer and views back.
 * Every notification is found by scanning the root's children for the in_app_notification_root id,
 * so each inflated layout must carry that id.
 */
package com.norrazo.widgets

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.squareup.picasso.Picasso
import com.norrazo.R
import com.norrazo.utilities.Utils

import kotlin.math.abs
import kotlin.math.min

/**
 * The context must be an Activity, because the root view is read from its window; any other
 * context fails with a cast error at construction.
 */
class SwannNotification(private val context: Context) {

    /**
     * Set only by show, so calling dismiss before show fails on the uninitialized property.
     */
    private lateinit var notificationLayout: SwannNotificationLayout
    private val root: ViewGroup

    private var date: String? = null
    private var title: String? = null
    private var message: String? = null
    private var iconResourceId: Int? = null
    private var imageUrl: String? = null
    private var onClick: (() -> Unit)? = null
    private var buttonTitle: String? = null
    private var buttonOnClick: (() -> Unit)? = null
    private var secondButtonTitle: String? = null
    private var secondButtonOnClick: (() -> Unit)? = null
    private var thirdButtonTitle: String? = null
    private var thirdButtonOnClick: (() -> Unit)? = null
    /**
     * One flag for all three buttons: when true, a button tap closes every notification after
     * running its callback.
     */
    private var buttonDismissNotification = false

    init {
        root = ((context as Activity).window.decorView.rootView as ViewGroup)
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Only stores the values and returns this for chaining; nothing is displayed until show reads
     * these fields.
     */
    fun initialize(
        date: String?,
        title: String?,
        message: String?,
        iconResourceId: Int?,
        imageUrl: String?,
        onClick: (() -> Unit)?,
        buttonTitle: String?,
        buttonDismissNotification: Boolean,
        buttonOnClick: (() -> Unit)?,
        secondButtonTitle: String?,
        secondButtonOnClick: (() -> Unit)?,
        thirdButtonTitle: String?,
        thirdButtonOnClick: (() -> Unit)?
    ): SwannNotification {
        this.date = date
        this.title = title
        this.message = message
        this.iconResourceId = iconResourceId
        this.imageUrl = imageUrl
        this.onClick = onClick
        this.buttonTitle = buttonTitle
        this.buttonDismissNotification = buttonDismissNotification
        this.buttonOnClick = buttonOnClick
        this.secondButtonTitle = secondButtonTitle
        this.secondButtonOnClick = secondButtonOnClick
        this.thirdButtonTitle = thirdButtonTitle
        this.thirdButtonOnClick = thirdButtonOnClick

        return this
    }

    /**
     * Call after initialize; each call inflates and adds a new layout and replaces the
     * notificationLayout reference.
     */
    fun show(): SwannNotification {

        //region CONFIGURE

        val notificationLayout = LayoutInflater.from(context).inflate(R.layout.view_in_app_notification_simple, root, false) as SwannNotificationLayout
        this.notificationLayout = notificationLayout

        val inAppNotificationCardView = notificationLayout.findViewById<CardView>(R.id.in_app_notification_card_view)
        val inAppNotificationContainer = inAppNotificationCardView.findViewById<ConstraintLayout>(R.id.in_app_notification_container)
        val inAppNotificationDate = inAppNotificationContainer.findViewById<TextView>(R.id.in_app_notification_date)
        val inAppNotificationTitle = inAppNotificationContainer.findViewById<TextView>(R.id.in_app_notification_title)
        val inAppNotificationMessage = inAppNotificationContainer.findViewById<TextView>(R.id.in_app_notification_message)
        val inAppNotificationIcon = inAppNotificationContainer.findViewById<ImageView>(R.id.in_app_notification_icon)
        val inAppNotificationImage = inAppNotificationContainer.findViewById<ImageView>(R.id.in_app_notification_image)
        val inAppNotificationButton = inAppNotificationContainer.findViewById<Button>(R.id.in_app_notification_button)
        val inAppNotificationSecondButton = inAppNotificationContainer.findViewById<Button>(R.id.in_app_notification_second_button)
        val inAppNotificationThirdButton = inAppNotificationContainer.findViewById<Button>(R.id.in_app_notification_third_button)
        val inAppNotificationDismissTv = inAppNotificationContainer.findViewById<TextView>(R.id.in_app_notification_dismiss)

        // TEXT
        inAppNotificationDate.text = date
        inAppNotificationTitle.text = title
        inAppNotificationMessage.text = message

        // ICON
        if (iconResourceId != null) {
            // The icon keeps whatever drawable the layout defines unless an id is given.
            inAppNotificationIcon.setImageDrawable(
                ContextCompat.getDrawable(
                        context,
                    iconResourceId!!
                )
            )
        }

        // IMAGE
        if (imageUrl != null && imageUrl!!.isNotBlank()) {
            // A null or blank URL hides the image entirely rather than leaving an empty slot;
            // Picasso fills the view once the load finishes.
            inAppNotificationImage.visibility = View.VISIBLE

            Picasso.get().load(imageUrl).into(inAppNotificationImage)
        } else {
            inAppNotificationImage.visibility = View.GONE
        }

        // BUTTON 1
        if (buttonTitle != null && buttonTitle!!.isNotBlank() && buttonOnClick != null) {
            // A button is shown only when its title is non-blank and it has a callback; a title
            // without a callback stays hidden.
            inAppNotificationButton.visibility = View.VISIBLE

            inAppNotificationButton.text = buttonTitle
            inAppNotificationButton.setOnClickListener {
                buttonOnClick?.invoke()

                // With the flag off, the notification stays up after the button's action runs.
                if (buttonDismissNotification) dismissAll()
            }
        } else {
            inAppNotificationButton.visibility = View.GONE
        }

        // BUTTON 2
        if (secondButtonTitle != null && secondButtonTitle!!.isNotBlank() && secondButtonOnClick != null) {
            inAppNotificationSecondButton.visibility = View.VISIBLE

            inAppNotificationSecondButton.text = secondButtonTitle
            inAppNotificationSecondButton.setOnClickListener {
                secondButtonOnClick?.invoke()

                if (buttonDismissNotification) dismissAll()
            }
        } else {
            inAppNotificationSecondButton.visibility = View.GONE
        }

        // BUTTON 3
        if (thirdButtonTitle != null && thirdButtonTitle!!.isNotBlank() && thirdButtonOnClick != null) {
            inAppNotificationThirdButton.visibility = View.VISIBLE

            inAppNotificationThirdButton.text = thirdButtonTitle
            inAppNotificationThirdButton.setOnClickListener {
                thirdButtonOnClick?.invoke()

                if (buttonDismissNotification) dismissAll()
            }
        } else {
            inAppNotificationThirdButton.visibility = View.GONE
        }

        // DISMISS BUTTON
        if (getNotificationLayerCount() == 0) {
            inAppNotificationDismissTv.visibility = View.GONE
        } else {
            inAppNotificationDismissTv.setOnClickListener {
                dismissAll()
            }
        }

        // A tap on the card closes every notification, not only this one.
        inAppNotificationCardView.setOnClickListener {
            onClick?.invoke()
            dismissAll()
        }
        //endregion

        //region ANIMATE

        var dY = 0f
        // dY and y hold the finger's raw y and the card's y at touch-down, and tC holds the
        // touch-down time; the move and up steps measure from these.
        var y = 0f
        var tC = 0L
        inAppNotificationCardView.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Pausing the timer stops the card from leaving while the user holds it.
                    notificationLayout.cancelDismissTimer()
                    tC = System.currentTimeMillis()
                    dY = event.rawY
                    y = view.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Taking the minimum lets the card follow the finger upward but never below
                    // where it started.
                    inAppNotificationCardView.y = min(y, event.rawY - dY + y)

                    if ((event.rawY - dY) < 0) {
                        // Alpha fades with the upward distance over the card height: a 200-pixel
                        // card dragged up 100 pixels gets 1 - 100/200 = 0.5.
                        inAppNotificationCardView.alpha = (1 - abs(event.rawY - dY) / inAppNotificationCardView.height)
                    } else {
                        inAppNotificationCardView.alpha = 1F
                    }

                }
                MotionEvent.ACTION_UP -> {
                    // A release within 500 ms of touch-down that passes Utils.isClick acts as the
                    // card tap, because this listener returns true and consumes the events itself.
                    if (tC + 500 > System.currentTimeMillis() && Utils.isClick(0F, 0F, dY, event.rawY)) {
                        onClick?.invoke()
                        dismissAll()
                    } else {
                        val yDiff = event.rawY - dY
                        when {
                            // An upward drag of at least 300 pixels dismisses this card; a
                            // downward drag only restarts the timer.
                            yDiff < 0 && abs(yDiff) >= 300 -> {
                                notificationLayout.dismiss()
                            }
                            yDiff >= 0 -> {
                                notificationLayout.startDismissTimer()
                            }
                            else -> {
                                // A short upward drag springs the card back to its starting y at
                                // full opacity over 250 ms and resumes the countdown.
                                notificationLayout.startDismissTimer()
                                view.animate()
                                    .y(y)
                                    .alpha(1F)
                                    .setDuration(250)
                                    .start()
                            }
                        }
                    }
                }
                else -> return@setOnTouchListener false
            }

            // Returning true for down, move and up claims the gesture, so later move and up events
            // keep arriving here.
            true
        }

        //makes all views in each notification hidden except the top notification
        for (view in root.children) {
            if (view.id == R.id.in_app_notification_root) {
                if (view is SwannNotificationLayout) {
                    // This runs before the new layout is added, so only the earlier notifications
                    // have their timers paused and their views hidden.
                    view.cancelDismissTimer()

                    view.hideHiddenViews(false)
                }
            }
        }

        // The interval equals the total, so onTick does no work; the real work happens in onFinish
        // after five seconds.
        notificationLayout.setDismissTimer(object: CountDownTimer(5000, 5000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                val animator = inAppNotificationCardView.animate()
                    .setInterpolator(AccelerateInterpolator())
                    .setDuration(500)
                    .translationY(inAppNotificationCardView.height * -1.5f)

                animator.withEndAction {
                    root.removeView(notificationLayout)

                    var nextNotification: SwannNotificationLayout? = null
                    // The loop keeps the last match, which is the layout added most recently, so
                    // the top remaining notification takes over.
                    for (view in root.children) {
                        if (view.id == R.id.in_app_notification_root) {
                            nextNotification = view as? SwannNotificationLayout
                        }
                    }
                    // Without this, the notifications underneath would keep their paused timers
                    // and hidden views after the top one leaves.
                    nextNotification?.startDismissTimer()
                    nextNotification?.showHiddenViews(true)
                }
            }
        })
        root.addView(notificationLayout)
        notificationLayout.startDismissTimer()
        // The card starts far above the screen and then slides down into its stacked position.
        inAppNotificationCardView.translationY = -2000f

        inAppNotificationCardView.animate()
            .setInterpolator(DecelerateInterpolator())
            .setDuration(500)
            .translationY(getTranslationY())
        //endregion

        return this
    }

    private fun dismiss(): SwannNotification {
        notificationLayout.dismiss()

        return this
    }

    /**
     * Goes through the same root children as show, so it reaches notifications created by any
     * SwannNotification instance in the same activity.
     */
    private fun dismissAll(): SwannNotification {
        for (view in root.children) {
            if (view.id == R.id.in_app_notification_root) {
                if (view is SwannNotificationLayout) {
                    view.dismiss()
                }
            }
        }

        return this
    }

    private fun getNotificationLayerCount(): Int {
        // This reads the same root as the root field, taken again from the activity window.
        val rootView = (context as Activity).window.decorView.rootView as ViewGroup

        var count = 0
        for (view in rootView.children) {
            if (view.id == R.id.in_app_notification_root) {
                count += 1
            }
        }

        return count
    }

    private fun getTranslationY(): Float {
        // getNotificationLayerCount is read after addView, so it includes this card: the first
        // sits at 25 pixels, the second at 50, and from the fourth on the offset stays at 100.
        return min(4, getNotificationLayerCount()) * 25f
    }

    companion object {
        /**
         * A throwaway instance is enough here, because dismissAll only walks the activity's root
         * children; the context must still be an Activity.
         */
        fun dismissAll(context: Context) {
            SwannNotification(context).dismissAll()
        }

        /**
         * Collects the content in its own fields and hands all of them to one SwannNotification
         * created with the Builder.
         */
        class Builder(private val context: Context) {
            /**
             * Created once per Builder, so dismiss acts on the layout from the most recent show.
             */
            private val notification: SwannNotification = SwannNotification(context)

            private var date: String? = null
            private var title: String? = null
            private var message: String? = null
            private var iconResourceId: Int? = null
            private var imageUrl: String? = null
            private var onClick: (() -> Unit)? = null
            private var buttonTitle: String? = null
            private var buttonOnClick: (() -> Unit)? = null
            private var secondButtonTitle: String? = null
            private var secondButtonOnClick: (() -> Unit)? = null
            private var thirdButtonTitle: String? = null
            private var thirdButtonOnClick: (() -> Unit)? = null
            private var buttonDismissNotification = false

            fun getContext(): Context {
                return context
            }

            fun getNotification(): SwannNotification {
                return notification
            }

            fun getDate(): String? {
                return date
            }

            fun setDate(date: String?): Builder {
                this.date = date

                return this
            }

            fun getTitle(): String? {
                return title
            }

            fun setTitle(title: String?): Builder {
                this.title = title

                return this
            }

            fun getMessage(): String? {
                return message
            }

            fun setMessage(message: String?): Builder {
                this.message = message

                return this
            }

            fun getIconResourceId(): Int? {
                return iconResourceId
            }

            fun setIconResourceId(iconResourceId: Int?): Builder {
                this.iconResourceId = iconResourceId

                return this
            }

            fun getImageUrl(): String? {
                return imageUrl
            }

            fun setImageUrl(imageUrl: String?): Builder {
                this.imageUrl = imageUrl

                return this
            }

            /**
             * Unlike the other setters, this one returns nothing, so it cannot sit in the middle
             * of a call chain.
             */
            fun setOnClick(onClick: (() -> Unit)?) {
                this.onClick = onClick
            }

            /**
             * Runs the stored callback right away, without showing or dismissing anything.
             */
            fun performOnClick(): Builder {
                onClick?.invoke()

                return this
            }

            fun setButton(buttonTitle: String?, buttonDismissNotification: Boolean, buttonOnClick: (() -> Unit)?): Builder {
                this.buttonTitle = buttonTitle
                this.buttonDismissNotification = buttonDismissNotification
                this.buttonOnClick = buttonOnClick

                return this
            }

            fun setSecondButton(buttonTitle: String?, buttonDismissNotification: Boolean, buttonOnClick: (() -> Unit)?): Builder {
                this.secondButtonTitle = buttonTitle
                // All three button setters write the same dismiss flag, so whichever one is called
                // last decides it for every button.
                this.buttonDismissNotification = buttonDismissNotification
                this.secondButtonOnClick = buttonOnClick

                return this
            }

            fun setThirdButton(buttonTitle: String?, buttonDismissNotification: Boolean, buttonOnClick: (() -> Unit)?): Builder {
                this.thirdButtonTitle = buttonTitle
                this.buttonDismissNotification = buttonDismissNotification
                this.thirdButtonOnClick = buttonOnClick

                return this
            }

            /**
             * Each call inflates and adds another notification, because show builds a fresh layout
             * every time.
             */
            fun show(): SwannNotification {
                return notification.initialize(
                    date, title, message, iconResourceId, imageUrl, onClick,
                    buttonTitle, buttonDismissNotification, buttonOnClick, secondButtonTitle,
                    secondButtonOnClick, thirdButtonTitle, thirdButtonOnClick).show()
            }

            fun dismiss(): SwannNotification {
                return notification.dismiss()
            }
        }
    }
}
