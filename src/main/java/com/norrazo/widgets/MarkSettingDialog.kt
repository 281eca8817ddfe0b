/*
 * Asks for a mark name in a dialog and passes a non-blank name to the listener on save. Two
 * filters check input as it is typed, and save checks again for blankness. Both checks report
 * through the same errorStatus text. show() empties the field first, so one instance can be
 * reused.
 */
package com.norrazo.widgets

import android.app.Activity
import android.app.Dialog
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.utilities.Utils
import java.util.regex.Pattern

class MarkSettingDialog (activity: Activity, listener: MarkSettingDialogListener){
    private val dialog = Dialog(activity)
    private val container: ConstraintLayout
    private val markName: TextInputEditText
    private val errorStatus: TextView
    private val confirm: Button
    private val cancel: Button

    init{
        dialog.setContentView(R.layout.dialog_position_mark_name)
        container = dialog.findViewById(R.id.position_mark_dialog_container)
        markName = dialog.findViewById(R.id.position_mark_name_text)
        errorStatus = dialog.findViewById(R.id.position_mark_error_status)
        confirm = dialog.findViewById(R.id.position_mark_save_button)
        cancel = dialog.findViewById(R.id.position_mark_cancel_button)
        container.setOnClickListener {
                Utils.hideKeyboard(it)
                markName.clearFocus()
            }

        confirm.setOnClickListener {
                if (markName.text.isNullOrBlank()){
                    errorStatus.visibility = View.VISIBLE
                    // If the activity is already destroyed, the message falls back to empty text
                    // instead of reading a resource.
                    errorStatus.text = if (!activity.isDestroyed) activity.getString(R.string.err_msg_invalid_name) else ""
                }else{
                    // The dialog closes before the callback runs. Only the name is passed, so
                    // value stays null.
                    dialog.dismiss()
                    listener.onConfirm(markName.text.toString())
                }
            }

        val languageFilter = object : InputFilter {
            var str = "[ a-zA-Z0-9@/*#.&=$%?!;,{}:\\r\\n\\\"()\\\\[\\\\]\\\\-`+'_\\\\\\\\]+"
            var pattern: Pattern = Pattern.compile(str)

            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Each inserted character is matched on its own against the pattern. A single miss
                // rejects the whole insertion, so a paste containing one such character inserts
                // nothing.
                for (i in start until end) {
                    if (!pattern.matcher(source[i].toString()).matches()) {
                        errorStatus.visibility = View.VISIBLE
                        errorStatus.text = if (!activity.isDestroyed) activity.getString(R.string.err_msg_invalid_name_unacceptable) else ""
                        // Returning an empty string drops the insertion; returning null keeps it
                        // unchanged. A deletion inserts nothing, so the loop is skipped and the
                        // error state stays as it was.
                        return ""
                    }else{
                        // A valid insertion hides any earlier error, including the blank-name
                        // error from save.
                        errorStatus.visibility = View.GONE
                    }
                }
                return null
            }
        }

        // The filters run in order, so the 16-character cap trims an insertion before the
        // character check sees it.
        markName.filters = arrayOf(
            InputFilter.LengthFilter(16),
            languageFilter
        )

        cancel.setOnClickListener { dialog.dismiss() }
    }

    fun show() {
            markName.setText(null)
            dialog.show()
    }

}
