/*
 * Lists the states app startup can end in, from uninitialized to initialized.
 */
package com.norrazo.repositories

enum class StartupState {
    UNINITIALIZED,
    NETWORK_UNAVAILABLE,
    SERVER_NOTICE,
    SERVER_MAINTENANCE,
    APP_UPDATE_AVAILABLE,
    APP_UPDATE_REQUIRED,
    LOGIN_ERROR,
    INITIALIZED,
}
