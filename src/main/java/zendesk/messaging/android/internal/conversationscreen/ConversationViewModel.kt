/*
 * Tracks displayed form fields by index and stores them in the SavedStateHandle, falling back to
 * an in-memory map when the saved map is missing or empty.
 */
package zendesk.messaging.android.internal.conversationscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import zendesk.ui.android.conversation.form.DisplayedField

class ConversationViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val defaultMapOfDisplayedFields = mutableMapOf<Int, DisplayedField>()
    val mapOfDisplayedFields: Map<Int, DisplayedField>
        get() = savedStateHandle.get<Map<Int, DisplayedField>>(MAP_OF_DISPLAYED_FIELD_VIEWS)
            ?.takeUnless { it.isEmpty() } ?: defaultMapOfDisplayedFields

    fun updateMapOfDisplayedFields(displayedField: DisplayedField) {
        // Saved entries are copied in first so the stored map keeps earlier fields, and a new
        // field with the same index replaces the old one.
        defaultMapOfDisplayedFields.putAll(mapOfDisplayedFields)
        defaultMapOfDisplayedFields[displayedField.index] = displayedField
        savedStateHandle.set(
            MAP_OF_DISPLAYED_FIELD_VIEWS,
            defaultMapOfDisplayedFields
        )
    }

    private companion object {
        @Deprecated("") private const val MAP_OF_DISPLAYED_FIELD_VIEWS =
            "mapOfDisplayedFields"
    }
}
