/*
 * Turns a tap offset in the notice text into navigation. The offset is checked for an ACTION
 * annotation, and only the open_management_activity value starts SubscriptionManagementActivity.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.content.Intent
import androidx.compose.ui.text.AnnotatedString

// Opens the subscription management screen when the tagged link is tapped
internal class ManagementLinkClick(
    private val annotatedText: AnnotatedString,
    private val context: Context
) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        // Querying the range index..index returns only annotations that cover the tapped
        // character, so taps on the plain message text find none and do nothing.
        annotatedText.getStringAnnotations("ACTION", index, index).firstOrNull()?.let { range ->
            if (range.item == "open_management_activity") {
                context.startActivity(Intent(context, SubscriptionManagementActivity::class.java))
            }
        }
    }

}
