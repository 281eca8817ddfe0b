/*
 * Shows a fixed prefix before a Compose text field's text without adding it to the stored value.
 * The offset mapping shifts cursor positions by the prefix length, so with prefix "+1" original
 * offset 2 shows at 4.
 */
package com.norrazo.utilities

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PrefixTransformation(private val prefix: String): VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val input = prefix + text.text
        val offsetMap = object: OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                return offset + prefix.length
            }

            override fun transformedToOriginal(offset: Int): Int {
                // Positions inside the prefix map back to 0, the start of the real text.
                return (offset - prefix.length).coerceAtLeast(0)
            }
        }
        return TransformedText(AnnotatedString(input), offsetMap)
    }
}
