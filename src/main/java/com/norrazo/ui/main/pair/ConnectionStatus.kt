/*
 * Lists five connection states, including rejected credentials, generic error and success.
 */
package com.norrazo.ui.main.pair

enum class ConnectionStatus {
    UNSPECIFIED,
    CONNECTING,
    INVALID_USERNAME_OR_PASSWORD,
    ERROR,
    SUCCESSFUL,
}
