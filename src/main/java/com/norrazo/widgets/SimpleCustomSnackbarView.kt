/*
 * A ConstraintLayout that inflates simple_snackbar_view into itself on construction and exposes
 * the binding, so callers fill in the message, action text and icon.
 */
package com.norrazo.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.norrazo.databinding.SimpleSnackbarViewBinding

/**
 * The content of the app's simple snackbar: a message, an action text and an icon
 * (simple_snackbar_view), merged into this layout.
 */
class SimpleCustomSnackbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Built during construction, so it is ready before any caller reads it.
     */
    val binding = SimpleSnackbarViewBinding.inflate(LayoutInflater.from(context), this)
}
