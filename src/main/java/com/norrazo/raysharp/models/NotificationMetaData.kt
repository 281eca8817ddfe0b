/*
 * Holds an event's base id, its time as a string, and an integer type.
 */
package com.norrazo.raysharp.models

class NotificationMetaData(
    var baseId: String,
    var eventTime: String,
    var eventType: Int
)
