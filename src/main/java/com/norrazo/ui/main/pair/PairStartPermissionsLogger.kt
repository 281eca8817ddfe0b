/*
 * Logs each permission result at info level as its name plus its granted flag, and logs nothing
 * for an empty map.
 */
package com.norrazo.ui.main.pair

import timber.log.Timber

object PairStartPermissionsLogger : (Map<String, Boolean>) -> Unit {
    override fun invoke(permissions: Map<String, Boolean>) {
        permissions.forEach {
            Timber.i(it.key + " + " + it.value)
        }
    }
}
