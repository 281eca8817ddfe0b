/*
 * Re-emits a source LiveData's values only after no newer value has arrived for debounceMs, unless
 * bypassCondition returns true for a value, which then emits at once. Each source value cancels
 * the pending coroutine and starts a new one, so only the latest value survives. The source is
 * observed only while this LiveData is active.
 */
package com.norrazo.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class DebouncingLiveData<T>(
    private val source: LiveData<T>,
    private val debounceMs: Long,
    private val bypassCondition: ((T?) -> Boolean)? = null
) : LiveData<T>(), CoroutineScope {

    /**
     * Coroutines run on the main thread, which is where assigning value is allowed.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val job: CompletableJob = SupervisorJob()

    private val observer = Observer<T> { liveDataValue ->
        debounceJob?.cancel()
        // With debounceMs of 300, values arriving at 0 ms and 200 ms yield only the second,
        // emitted at 500 ms.
        debounceJob = launch {
            Timber.d("About to debounce value $liveDataValue")

            // A null bypassCondition never compares equal to true, so every value waits.
            if (bypassCondition?.invoke(liveDataValue) == true) {
                Timber.d("We met the condition, so immediately emitting $liveDataValue")
            } else {
                Timber.d("About to debounce value $liveDataValue")
                delay(debounceMs)
            }

            Timber.d("We settled for $debounceMs milliseconds, so emitting")
            value = liveDataValue
        }
    }

    private var debounceJob: Job? = null

    override fun onActive() {
        // The source is observed with observeForever and no lifecycle owner, so the removal in
        // onInactive is what stops observation.
        source.observeForever(observer)
    }

    override fun onInactive() {
        debounceJob?.cancel()
        source.removeObserver(observer)
        // Cancelling only the children keeps the scope job alive, so a debounce launched after
        // reactivation still runs and emits.
        job.cancelChildren()
    }
}

fun <T> LiveData<T>.debounce(
    debounceMs: Long,
    bypassCondition: ((T?) -> Boolean)? = null
): LiveData<T> = DebouncingLiveData(this, debounceMs, bypassCondition)
