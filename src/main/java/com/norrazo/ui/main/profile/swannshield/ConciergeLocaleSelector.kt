/*
 * Provides a function that reads the user's locale from user parameters, returning null when any
 * part is missing.
 */
package com.norrazo.ui.main.profile.swannshield

import com.norrazo.network.models.users.UserParams

object ConciergeLocaleSelector : (UserParams?) -> String? {
    override operator fun invoke(params: UserParams?): String? = params?.user?.locale
}
