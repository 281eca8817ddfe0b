/*
 * Keeps a single app-wide repeating timer: interval disposes any earlier subscription before
 * storing its own in one shared field, and cancel disposes and clears it, so only the latest
 * caller's timer runs.
 */
package com.norrazo.utilities

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One repeating timer: [interval] starts it (stopping the one before), [cancel] stops it.
 */
object RxTimerUtil {
    /**
     * Shared by every caller of the object, so a new interval call from one place stops the timer
     * another place started.
     */
    private var disposable: Disposable? = null

    fun interface IRxNext {
        fun doNext(number: Long)
    }

    /** Calls [next] on the main thread every [milliseconds], with the count of ticks so far. */
    @JvmStatic
    fun interval(milliseconds: Long, next: IRxNext) {
        cancel()
        // Emits 0, 1, 2 and so on, the first after one full period: with 1000 ms the callback sees
        // 0 after one second and 1 after two.
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { next.doNext(it) }
    }

    @JvmStatic
    fun cancel() {
        disposable?.dispose()
        // Cleared so a second cancel, or the cancel inside the next interval call, has nothing to
        // dispose.
        disposable = null
    }
}
