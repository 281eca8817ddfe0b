/*
 * An exception type for a missing location, carrying a fixed message.
 */
package com.norrazo.utilities

class NullLocationException : Exception("Your location was null...!")
