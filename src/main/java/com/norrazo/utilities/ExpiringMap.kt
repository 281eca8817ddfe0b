/*
 * Holds key-value pairs that drop out a fixed period after their last put, swept on one background
 * thread. put and putAll record a deadline per key in a second map alongside the values. A
 * scheduled task repeatedly calls expireElements, which removes each entry whose deadline has
 * passed and hands the removed pairs to the current OnExpirationCallback. Reads and writes all
 * take one lock, so a sweep and a caller never touch the two maps at the same moment. shutdown
 * stops the schedule and flushes every remaining entry to the callback.
 */
package com.norrazo.utilities

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * initialDelay and frequencyInMs set the sweep schedule in milliseconds; expirationPeriod is how
 * many milliseconds after its put an entry lives.
 */
class ExpiringMap<T, U>(initialDelay: Long = 0,
                        frequencyInMs: Long = 1000,
                        private val expirationPeriod: Long = 1000
) : MutableMap<T, U> {

    private val valuesMap: MutableMap<T, U> = LinkedHashMap()
    private val expirationTimeMap: MutableMap<T, Long> = LinkedHashMap()
    private val lock: Any = Object()

    /**
     * Each map gets its own single sweep thread, named with a random UUID so threads of different
     * maps can be told apart.
     */
    private val executorService: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor(object : ThreadFactory {
                private val executorName = "ExpiringMap"
                private val uuid = UUID.randomUUID()
                private val threadId = AtomicInteger(0)

                override fun newThread(runnable: Runnable): Thread {
                    val thread = Thread(runnable)
                    thread.name = "${executorName}-${uuid}" + " " + threadId.andIncrement
                    return thread
                }
            })

    private val defaultCallback = object : OnExpirationCallback<T, U> {
        override fun onExpiration(map: Map<T, U>) {
            Timber.d("Expiring elements: $map")
        }

    }

    private var onExpirationCallback: OnExpirationCallback<T, U> = defaultCallback

    interface OnExpirationCallback<T, U> {
        fun onExpiration(map: Map<T, U>)
    }

    init {
        // With a fixed delay, the next sweep starts frequencyInMs after the previous one finishes,
        // so a slow callback pushes sweeps back instead of overlapping them.
        executorService.scheduleWithFixedDelay({ expireElements() },
                initialDelay,
                frequencyInMs,
                TimeUnit.MILLISECONDS)
    }

    private fun expireElements(currentTime: Long = System.currentTimeMillis()) {
        synchronized(lock) {
            val expiredMap = LinkedHashMap<T, U>()

            val iterator: MutableIterator<MutableMap.MutableEntry<T, U>> = valuesMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val value = entry.value

                // An entry is kept only if its deadline is at or after currentTime; an entry with
                // no deadline expires. Example: a put at 5000 with period 1000 gives 6000, so a
                // sweep at 6000 keeps it and one at 6001 removes it.
                if (expirationTimeMap[key]?.let { it >= currentTime } == true) {
                    continue
                }

                expiredMap[key] = value
                expirationTimeMap.remove(key)

                // Removing through the iterator lets the walk over valuesMap continue without a
                // ConcurrentModificationException.
                iterator.remove()
            }

            // The callback runs while the lock is held, on the sweep thread or on the thread
            // calling forceExpiration or shutdown, so it must not wait on another thread that
            // needs this map.
            if (!expiredMap.isEmpty()) runScheduledAction(expiredMap)
        }
    }

    fun setOnExpirationCallback(callback: OnExpirationCallback<T, U>) {
        onExpirationCallback = callback
    }

    private fun runScheduledAction(map: Map<T, U>) {
        onExpirationCallback.onExpiration(map)
    }

    override fun clear() {
        synchronized(lock) {
            valuesMap.clear()
            expirationTimeMap.clear()
        }
    }

    /**
     * Entries, keys and values are copies taken under the lock, so the sweep thread can't change
     * them while a caller reads them; changes made to a copy don't reach the map.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<T, U>>
        get() = synchronized(lock) { LinkedHashMap(valuesMap).entries }

    override val keys: MutableSet<T>
        get() = synchronized(lock) { LinkedHashMap(valuesMap).keys }

    override val size: Int
        get() = synchronized(lock) { valuesMap.size }

    override fun isEmpty(): Boolean {
        synchronized(lock) {
            return valuesMap.isEmpty()
        }
    }

    override fun remove(key: T): U? {
        synchronized(lock) {
            expirationTimeMap.remove(key)
            return valuesMap.remove(key)
        }
    }

    override fun putAll(from: Map<out T, U>) {
        synchronized(lock) {
            // The deadline is computed once, so every entry in one putAll expires together.
            val expirationTime = System.currentTimeMillis() + expirationPeriod
            valuesMap.putAll(from)
            expirationTimeMap.putAll(from.entries.map { it.key to expirationTime })
        }
    }

    override fun put(key: T, value: U): U? {
        synchronized(lock) {
            val previousValue = valuesMap[key]
            valuesMap[key] = value
            // Putting an existing key again restarts its period.
            expirationTimeMap[key] = System.currentTimeMillis() + expirationPeriod

            return previousValue
        }
    }

    override val values: MutableCollection<U>
        get() = synchronized(lock) { LinkedHashMap(valuesMap).values }

    override fun get(key: T): U? {
        synchronized(lock) {
            return valuesMap[key]
        }
    }

    override fun containsValue(value: U): Boolean {
        synchronized(lock) {
            return valuesMap.containsValue(value)
        }
    }

    override fun containsKey(key: T): Boolean {
        synchronized(lock) {
            return valuesMap.containsKey(key)
        }
    }

    fun shutdown() {
        executorService.shutdown()
        // Long.MAX_VALUE is past every deadline, so all remaining entries reach the current
        // callback before it is switched back to the logging default.
        expireElements(Long.MAX_VALUE)
        onExpirationCallback = defaultCallback
    }

    fun toMap(): Map<T, U> {
        synchronized(lock) {
            return valuesMap.toMap()
        }
    }

    fun forceExpiration() {
        expireElements(Long.MAX_VALUE)
    }

    override fun toString(): String {
        synchronized(lock) {
            return "ExpiringMap(valuesMap=$valuesMap, expirationTimeMap=$expirationTimeMap)"
        }
    }
}
