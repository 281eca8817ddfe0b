/*
 * An exception type signalling that location permission is missing, with a fixed message.
 */
package com.norrazo.utilities

class PermissionNotGrantedException: java.lang.Exception("You don't have location perimissions granted")
