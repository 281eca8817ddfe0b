package com.norrazo.ui.main.pair.rs

/**
 * Only a first login gets the default username; later logins keep what was entered.
 */
internal suspend fun performLoginSetup(activity: PairRaySharpActivity, firstLogin: Boolean) {
    if (firstLogin) {
        //  Use default credentials by default
        activity.viewModel.setUsername("admin")
    }
}
