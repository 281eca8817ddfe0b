/*
 * Exception whose fixed message reports a null model name during OTA.
 */
package com.norrazo.network.services

class ModelNameWasNullException : Exception("The model name was null when trying to do OTA update")
