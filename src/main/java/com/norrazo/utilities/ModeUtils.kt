/*
 * Styles a mode button, made of an icon, an optional label, an optional badge and a shimmer
 * overlay, in one of three states: active, inactive or loading. Active hides the shimmer, gives
 * the icon a rounded background tinted with the mode's colour and a white icon, and colours the
 * label to match. Inactive clears the background and greys the icon and label. Loading shows a
 * shimmer in the pending mode's colour (or grey) and disables the icon. The mode names "Night",
 * "Home" and "Away" pick colours, and any other string falls back to grey.
 */
package com.norrazo.utilities

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.norrazo.R
import com.norrazo.repositories.Mode

class ModeUtils {
    companion object {
        /**
         * The icon comes straight from the Mode value, so there is no fallback resource.
         */
        fun getModeImageResource(mode: Mode): Int = mode.iconResource

        fun setActiveMode(background: ShimmerFrameLayout?, image: ImageView?,
                          text: TextView?, badge: TextView?, mode: String) {
            // Without an image there is no context to resolve colours from, so nothing is styled,
            // not the text and not the badge.
            if (image == null) return
            val context: Context = image.context ?: return
            Utils.animateFadeIn(image, 1000)
            background?.visibility = View.GONE
            image.isEnabled = true
            // The match is exact and case-sensitive: "night", "" or any unknown name gives
            // background_gray.
            val colorRes = when (mode) {
                "Night" -> R.color.modes_night
                "Home" -> R.color.modes_home
                "Away" -> R.color.modes_away
                else -> R.color.background_gray
            }
            // The rounded drawable must be in place before the tint below, because the background
            // tint applies to whatever background the view currently holds.
            image.background = ContextCompat.getDrawable(context,  R.drawable.rounded_common_button)

            image.backgroundTintList = ContextCompat.getColorStateList(context,  colorRes)
            image.imageTintList = ContextCompat.getColorStateList(context,  R.color.white)

            text?.setTextColor(ContextCompat.getColor(context, colorRes))
            // The badge tint is the same for every mode and is not tied to colorRes.
            badge?.backgroundTintList = ContextCompat.getColorStateList(context,  R.color.alarm_msg_icon_bg_color)

        }
        /**
         * Same styling as the overload above, without touching a badge.
         */
        fun setActiveMode(background: ShimmerFrameLayout?, image: ImageView?,
                          text: TextView?, mode: String) {
            if (image == null) return
            val context: Context = image.context ?: return
            Utils.animateFadeIn(image, 1000)
            background?.visibility = View.GONE
            image.isEnabled = true
            val colorRes = when (mode) {
                "Night" -> R.color.modes_night
                "Home" -> R.color.modes_home
                "Away" -> R.color.modes_away
                else -> R.color.background_gray
            }
            image.background = ContextCompat.getDrawable(context,  R.drawable.rounded_common_button)
            image.backgroundTintList = ContextCompat.getColorStateList(context,  colorRes)
            image.imageTintList = ContextCompat.getColorStateList(context,  R.color.white)

            text?.setTextColor(ContextCompat.getColor(context, colorRes))

        }
        fun setInactiveMode(background: ShimmerFrameLayout?, image: ImageView?,
                            text: TextView?,badge: TextView?,isHideBackGround: Boolean = true) {
            if (image == null) return
            val context: Context = image.context ?: return

            // With the default true the shimmer is hidden. Passing false makes it visible rather
            // than leaving its current visibility alone.
            background?.visibility  = if(isHideBackGround) View.GONE else View.VISIBLE
            image.isEnabled = true
            // Dropping the background removes the tinted rounded shape set by setActiveMode. The
            // old backgroundTintList stays, but there is no drawable left for it to tint.
            image.background = null
            image.imageTintList = ContextCompat.getColorStateList(context,  R.color.gray)
            text?.setTextColor(ContextCompat.getColor(context, R.color.text_light))
            badge?.backgroundTintList = ContextCompat.getColorStateList(context,  R.color.orange_bg2)
        }
        fun setInactiveMode(background: ShimmerFrameLayout?, image: ImageView?,
                            text: TextView?,isHideBackGround: Boolean = true) {
            if (image == null) return
            val context: Context = image.context ?: return

            background?.visibility  = if(isHideBackGround) View.GONE else View.VISIBLE
            image.isEnabled = true
            image.background = null
            image.imageTintList = ContextCompat.getColorStateList(context,  R.color.gray)
            text?.setTextColor(ContextCompat.getColor(context, R.color.text_light))

        }

        fun setLoadingMode(background: ShimmerFrameLayout, image: ImageView,
                           text: TextView,badge: TextView, modeToSet: Boolean, pendingMode: String) {

            val context = image.context ?: return

            Utils.animateFadeIn(image, 1000)

            val builder = Shimmer.ColorHighlightBuilder().apply {
                setHighlightColor(ContextCompat.getColor(context,  R.color.shimmer_light))
                // A base alpha of 1 makes the shimmer's base colour fully opaque.
                setBaseAlpha(1f)
            }
            val colorRes = when (pendingMode) {

                "Night" -> R.color.modes_night
                "Home" -> R.color.modes_home
                "Away" -> R.color.modes_away
                else -> R.color.background_gray
            }

            // When true, the shimmer base and the label take the pending mode's colour, for
            // example "Away" gives modes_away. When false, both are grey whatever pendingMode
            // says.
            if (modeToSet) {
                builder.setBaseColor(ContextCompat.getColor(context,  colorRes))
                text.setTextColor(ContextCompat.getColor(context, colorRes))
            } else {
                builder.setBaseColor(ContextCompat.getColor(context,  R.color.background_gray))
                text.setTextColor(ContextCompat.getColor(context,  R.color.background_gray))
            }
            // The shimmer is built only after its base colour is chosen, and is then made visible.
            background.setShimmer(builder.build())
            background.visibility = View.VISIBLE
            // The icon stays disabled while loading. Only setActiveMode or setInactiveMode enables
            // it again.
            image.isEnabled = false
            image.background =   null
            image.imageTintList = ContextCompat.getColorStateList(context,  R.color.white)

        }
    }
}
