/*
 * Turns the nullable ids string into display text; null becomes "null".
 */
package com.norrazo.ui.main.modes

object AwayIdsTransform : (String?) -> CharSequence {

    override operator fun invoke(ids: String?): CharSequence {
        return ids.toString()
    }
}
