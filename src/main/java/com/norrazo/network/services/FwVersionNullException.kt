/*
 * Exception with a fixed message that the FW version was null.
 */
package com.norrazo.network.services

class FwVersionNullException : Exception("The FW version was null, despite being told we could update")
