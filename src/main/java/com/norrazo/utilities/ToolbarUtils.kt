/*
 * Sets up an AppCompat action bar to show one shared custom layout, then fills in its title and
 * optional right-hand icon, and can turn on the up arrow. Every public setter first runs the
 * private base setup, because that step inflates the custom view that the later lookups search. It
 * also makes a separate toolbar appear only when an AppBarLayout is fully collapsed, switches the
 * window to fullscreen, and fills a device header.
 */
package com.norrazo.utilities

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.norrazo.R
import kotlin.math.abs

class ToolbarUtils {
    companion object {

        /**
         * Passing only DISPLAY_SHOW_CUSTOM replaces every other display flag, including
         * home-as-up. Setting the custom view by layout id inflates a fresh view, so view
         * references taken before this call no longer point at what is shown.
         */
        private fun setActionToolbar(supportActionBar: ActionBar?) {
            supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            supportActionBar?.setDisplayShowCustomEnabled(true)
            supportActionBar?.setCustomView(R.layout.action_bar_swann)
        }

        fun setActionToolbar(supportActionBar: ActionBar?, title: Any) {
            setActionToolbar(supportActionBar)

            val img: ImageView? = supportActionBar?.customView?.findViewById(R.id.action_bar_img_title)
            val text: TextView? = supportActionBar?.customView?.findViewById(R.id.action_bar_text_title)

            img?.visibility = View.GONE
            text?.visibility = View.VISIBLE

            // A String is shown as it is, and an Int is treated as a string resource id. Any other
            // type leaves the layout's own text.
            if (title is String) {
                text?.text = title
            } else if (title is Int) {
                text?.setText(title)
            }
        }

        fun setActionToolbar(
            supportActionBar: ActionBar?,
            title: Any,
            image: Int,
            onClickListener: View.OnClickListener
        ) {
            setActionToolbar(supportActionBar)

            val img: ImageView? = supportActionBar?.customView?.findViewById(R.id.action_bar_img_title)
            val text: TextView? = supportActionBar?.customView?.findViewById(R.id.action_bar_text_title)
            // This overload also shows the right-hand item and gives it the drawable resource and
            // click listener.
            val rightItem: ImageView? = supportActionBar?.customView?.findViewById(R.id.action_bar_right_item)

            img?.visibility = View.GONE
            text?.visibility = View.VISIBLE
            rightItem?.visibility = View.VISIBLE

            if (title is String) {
                text?.text = title
            } else if (title is Int) {
                text?.setText(title)
            }

            rightItem?.setImageResource(image)

            rightItem?.setOnClickListener(onClickListener)
        }

        /**
         * The up arrow must be enabled after the base setup, which clears it. The layout's
         * start-margin view is then hidden.
         */
        fun setActionToolbarWithBack(supportActionBar: ActionBar?) {
            setActionToolbar(supportActionBar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.customView?.findViewById<View>(R.id.action_bar_start_margin)?.visibility = View.GONE
        }

        fun setActionToolbarWithBack(supportActionBar: ActionBar?, title: Any) {
            setActionToolbar(supportActionBar, title)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.customView?.findViewById<View>(R.id.action_bar_start_margin)?.visibility = View.GONE
        }

        fun setActionToolbarWithBack(
            supportActionBar: ActionBar?,
            title: Any,
            image: Int,
            onClickListener: View.OnClickListener
        ) {
            setActionToolbar(supportActionBar, title, image, onClickListener)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.customView?.findViewById<View>(R.id.action_bar_start_margin)?.visibility = View.GONE
        }

        fun setOffsetChangeListener(appBar: AppBarLayout, toolbar: ConstraintLayout) {
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
                if (abs(i) - layout.totalScrollRange == 0) {
                    TransitionManager.beginDelayedTransition(layout, AutoTransition().apply { duration = 100 })
                    toolbar.visibility = View.VISIBLE
                } else {
                    toolbar.visibility = View.GONE
                }
            })
        }

        fun hideToolbar(supportActionBar: ActionBar?, window: Window) {
            supportActionBar?.hide()
            // The flag is passed as both value and mask, which also hides the status bar. Nothing
            // here clears it.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        fun setHeader(deviceType: Int?, context: Context, image: ImageView, title: TextView, name: String? = null, model: String? = null) {
            // The picture depends on both the type and the model, but the title on the type alone.
            image.setImageDrawable(ContextCompat.getDrawable(context, DeviceTypes.getPhoto(deviceType, model)))
            title.setText(DeviceTypes.getProdName(deviceType))
        }
    }
}
