package com.norrazo.ui.compose.composable

/* Default text change callback that ignores the new value */
private object TextFieldInputNoOp : (String) -> Unit {
    /**
     * The text is discarded, so a field using this default never reports edits.
     */
    override fun invoke(_s: String): Unit {
    }
}
