/*
 * Appends a bold, non-underlined clickable suffix to the text the view is inflated with, and
 * forwards taps on that suffix to onClickSuffixListener. The suffix is added only once, in init,
 * so any text set later replaces it.
 */
package com.norrazo.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.method.LinkMovementMethodCompat
import com.norrazo.R

class ClickableSuffixTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    private val clickableText: String

    var onClickSuffixListener: (() -> Unit)? = null

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ClickableSuffixTextView
        )

        // When the layout gives no cs_clickable_text, the shared string resource is used instead.
        clickableText = attributes.getString(R.styleable.ClickableSuffixTextView_cs_clickable_text) ?: context.getString(R.string.common_learn_more)
        attributes.recycle()

        // "learn more click" string used when we show some text with a following learn more clicking link
        val learnMoreSpannable: SpannableStringBuilder = SpannableStringBuilder(clickableText)
        learnMoreSpannable.setSpan(
            DelegatingClickableSpan(),
            0,
            clickableText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Trailing whitespace is cut and exactly one space is added, so "Hi  " with suffix
        // "Details" becomes "Hi Details". concat keeps the span on the suffix characters.
        text = text.trimEnd().run {
            val prefix = SpannableStringBuilder(this).append(" ")
            TextUtils.concat(prefix, learnMoreSpannable)
        }

        // link movement method is needed for the clickable span to receive clicks
        movementMethod = LinkMovementMethodCompat.getInstance()
    }

    /**
     * Covers exactly the suffix characters, so only the suffix is styled and clickable.
     */
    private inner class DelegatingClickableSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.isFakeBoldText = true
        }

        /**
         * If no listener is set, a tap does nothing.
         */
        override fun onClick(widget: View) {
            onClickSuffixListener?.let { it.invoke() }
        }
    }
}
