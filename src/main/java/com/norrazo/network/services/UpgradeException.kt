/*
 * Exception holding a nullable firmware-upgrade error code, also shown in its message.
 */
package com.norrazo.network.services

class UpgradeException (
    val errorCode: Int?
) : Exception("There was a problem upgrading the firmware: $errorCode")
