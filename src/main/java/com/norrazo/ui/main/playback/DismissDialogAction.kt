package com.norrazo.ui.main.playback

/**
 * The "onClick" action of the dismiss button
 *
 * @param [onDismissRequest] The dismiss button click handler
 *
 */
class DismissDialogAction(private val onDismissRequest: () -> Unit): () -> Unit {

    /**
     * Forwards the click to the supplied handler unchanged.
     */
    override fun invoke() {
        onDismissRequest()
    }
}
