/*
 * Builds derived LiveData on MediatorLiveData: each helper adds its sources to a new mediator and
 * writes the mediator's value from their latest values, so results update only while observed.
 * safeSet and update write a MutableLiveData from any thread by choosing between setValue and
 * postValue, and autoTick re-emits a source's value on a timer through that same safeSet path. All
 * helpers sit in the companion object, so Java code calls them through
 * LiveDataUtilities.Companion.
 */
package com.norrazo.utilities

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Helpers that join LiveData sources into one.
 */
class LiveDataUtilities {
    companion object {

        /** Which of a valve's four sources is let through. */
        enum class ValveOption { ONE, TWO, THREE, FOUR }

        /** Emits [combiner] of both latest values each time either source emits. */
        fun <A, B, R> combine(a: LiveData<A>, b: LiveData<B>, combiner: (A?, B?) -> R?): LiveData<R> =
            MediatorLiveData<R>().apply {
                // Either value is null until its source has emitted, so the combiner must accept
                // nulls.
                val update = { value = combiner(a.value, b.value) }
                // Both sources share one update, so the output is recomputed whichever side
                // changed.
                addSource(a) { update() }
                addSource(b) { update() }
            }

        /** Emits [combiner] of the three latest values each time any source emits. */
        fun <A, B, C, R> combine(
            a: LiveData<A>,
            b: LiveData<B>,
            c: LiveData<C>,
            combiner: (A?, B?, C?) -> R?,
        ): LiveData<R> = MediatorLiveData<R>().apply {
            // As in the two-source form, each value is null until its own source has emitted.
            val update = { value = combiner(a.value, b.value, c.value) }
            addSource(a) { update() }
            addSource(b) { update() }
            addSource(c) { update() }
        }

        /** Emits every value of every source, the latest one winning. */
        fun <T> merge(vararg sources: LiveData<T>): LiveData<T> = MediatorLiveData<T>().apply {
            // Nothing is combined: each emission becomes the value as it is, so the output shows
            // whichever source emitted last.
            sources.forEach { source -> addSource(source) { value = it } }
        }

        /** Holds [initial] until [source] emits, then follows it. */
        fun <T> startsWith(source: LiveData<T>, initial: T?): LiveData<T> = MediatorLiveData<T>().apply {
            // Set before the source is attached, so it is what an observer sees until the source
            // delivers a value of its own.
            value = initial
            addSource(source) { value = it }
        }

        /**
         * Follows the source that [option] picks for the selector's value: [one] to [four] for
         * [ValveOption.ONE] to [ValveOption.FOUR]. The pick is made again when the selector or any
         * source emits.
         */
        fun <S, T> valve(
            selector: LiveData<S>,
            one: LiveData<T>,
            two: LiveData<T>,
            three: LiveData<T>,
            four: LiveData<T>,
            option: (S?) -> ValveOption,
        ): LiveData<T> = MediatorLiveData<T>().apply {
            val sources = listOf(one, two, three, four)
            // The ordinal indexes the list, ONE to FOUR mapping to positions 0 to 3; for example
            // THREE gives ordinal 2, so the output takes three's current value.
            val update = { value = sources[option(selector.value).ordinal].value }
            addSource(selector) { update() }
            // Every source is observed, so an emission from an unselected source also re-reads and
            // re-emits the selected source's value.
            sources.forEach { source -> addSource(source) { update() } }
        }

        /** Sets the value at once on the main thread, and posts it from any other thread. */
        @JvmName("safeSetValue")
        fun <T> MutableLiveData<T>.safeSet(value: T?) {
            // On the main thread setValue notifies observers before this returns; postValue queues
            // the write for the main thread, and several posts made before it runs deliver only
            // the last value.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.value = value
            } else {
                postValue(value)
            }
        }

        /**
         * A plain-argument form of the same extension for callers that cannot use the receiver
         * syntax.
         */
        fun <T> safeSet(liveData: MutableLiveData<T>, value: T?) = liveData.safeSet(value)

        /** Sets the value that [transform] makes of the current one. */
        fun <T> MutableLiveData<T>.update(transform: (T?) -> T?) = safeSet(transform(value))

        /**
         * Follows this source and emits its latest value again every [periodMs] while [scope]
         * lives, so that mappings of it that depend on the clock are worked out again.
         */
        fun <T> LiveData<T>.autoTick(periodMs: Long, scope: CoroutineScope): LiveData<T> {
            // Captured because inside apply, this is the new mediator, not the source.
            val source = this
            return MediatorLiveData<T>().apply {
                addSource(source) { value = it }
                // The loop ends only when scope is cancelled, which takes effect at delay; the
                // mediator keeps relaying the source in between.
                scope.launch {
                    while (true) {
                        delay(periodMs)
                        // Written to the mediator through safeSet's thread choice; it emits null
                        // while the source holds no value, and observers are notified again even
                        // when the value is unchanged.
                        safeSet(source.value)
                    }
                }
            }
        }
    }
}
