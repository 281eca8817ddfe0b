/*
 * Counts running fetches and publishes whether any are active through isFetching. startFetch and
 * stopFetch raise and lower the counter; a start from zero also schedules a ten-second watchdog
 * that zeroes the counter and publishes false, and a stop reaching zero cancels it.
 */
package com.norrazo.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.Executors
import java.util.concurrent.Future
import timber.log.Timber

class FetchCounter{

    val isFetching = MutableLiveData<Boolean>(false)
    private val fetchCounter = AtomicInteger(0)
    private val resetExecutor = Executors.newSingleThreadExecutor()
    private var resetThread: Thread = Thread()
    private var resetFuture: Future<*>? = null

    //Public functions
    fun fetching() : LiveData<Boolean>{
        return isFetching
    }

    fun startFetch() {
        // The count before incrementing decides whether this start opens a new busy period; only
        // then is the old watchdog cancelled and a new one submitted.
        val fetches = fetchCounter.get()
        fetchCounter.incrementAndGet()
        if (fetches == 0) {
            resetFuture?.cancel(true)
            // The Thread is used as a Runnable on resetExecutor. Cancelling its Future interrupts
            // the executor thread running it, which stops a pending sleep.
            resetThread = Thread {
                try {
                    Thread.sleep(10000)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                Timber.d("We timed out, so resetting")
                reset()
                isFetching.postValue(false)
            }

            resetFuture = resetExecutor.submit(resetThread)
        }
        Timber.d(Throwable(), "We have ${fetchCounter.get()} fetches going after starting one")
        Timber.d("Setting isFetching to true in startFetch")
        // postValue lets this run off the main thread; observers see the value later on the main
        // thread.
        isFetching.postValue(true)
    }

    fun stopFetch() {
        var f = fetchCounter.decrementAndGet()
        // A stop without a matching start would leave the counter negative, so it is set back to
        // zero.
        if (f <= 0){
            Timber.d("We had subzero fetches, so setting to 0")
            reset()
            f = 0
        }

        Timber.d("We have ${f} fetches going after stopping one")

        val fetching = f > 0
        if (!fetching) resetFuture?.cancel(true)

        Timber.d("We have any remaining fetches? $fetching")
        Timber.d("Setting isFetching to $fetching in stopFetch")
        isFetching.postValue(fetching)
    }

    fun reset() {
        fetchCounter.set(0)
    }

    //Private functions
    private fun hasFetches(): Boolean = fetchCounter.get() > 0




}
