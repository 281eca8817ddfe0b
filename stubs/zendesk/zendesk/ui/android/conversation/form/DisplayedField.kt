// Stand-in for zendesk's DisplayedField (zendesk messaging UI, not served): a form field shown in
// a conversation, keyed by its index.
package zendesk.ui.android.conversation.form

import java.io.Serializable

data class DisplayedField(val index: Int) : Serializable
