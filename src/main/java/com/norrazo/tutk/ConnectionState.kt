/*
 * The connection states a device can be in; ConnectionStateHelper maps each one to display text.
 */
package com.norrazo.tutk

enum class ConnectionState { Connected, Connecting, Disconnected, Waking, Online, Offline }
