/*
 * Each call returns a fresh Places autocomplete session token from
 * AutocompleteSessionToken.newInstance().
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.google.android.libraries.places.api.model.AutocompleteSessionToken

private object NewAutoCompleteSessionToken : () -> AutocompleteSessionToken {
    override fun invoke(): AutocompleteSessionToken {
        return AutocompleteSessionToken.newInstance()
    }
}
