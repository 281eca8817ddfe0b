package com.norrazo.utilities

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Delegate whose value is reset to null once the expiry time produced by timeProducer has passed.
class ExpiringValue<T>(private val timeProducer: (T?) -> Long) : ReadWriteProperty<Any?, T?> {
    /**
     * Starting at 0 makes the first read count as expired, so it calls timeProducer(null).
     */
    private var timestamp: Long = 0
    private var value: T? = null

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // After expiry the deadline comes from timeProducer(null), which sets how long the null
        // stays before the next recheck.
        if (timestamp < System.currentTimeMillis()){
            value = null
            timestamp = timeProducer(value)
        }

        return value
    }

    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
        this.timestamp = timeProducer(value)
    }
}
