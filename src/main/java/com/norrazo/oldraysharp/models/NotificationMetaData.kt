/*
 * Holds one event's base id, time string and integer type code.
 */
package com.norrazo.oldraysharp.models

class NotificationMetaData(
    var baseId: String,
    var eventTime: String,
    var eventType: Int
)
