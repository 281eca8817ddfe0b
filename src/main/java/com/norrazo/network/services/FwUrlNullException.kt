/*
 * Exception with a fixed message that the FW url was null.
 */
package com.norrazo.network.services

class FwUrlNullException : Exception("The FW url was null, despite being told we could update")
