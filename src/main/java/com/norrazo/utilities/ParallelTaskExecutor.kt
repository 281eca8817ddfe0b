package com.norrazo.utilities

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

class ParallelTaskExecutor(numberOfThreads: Int = 10) {

    /**
     * One thread beyond numberOfThreads is kept for the waiter task, which holds a thread for up
     * to the whole timeout.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(numberOfThreads + 1)
    private val isCancelled = AtomicBoolean(false)
    @Volatile
    private var runnables = listOf<Thread>()
    @Volatile
    private var futures = listOf<Future<*>>()

    /**
     * Execute a single task with a timeout
     */
    fun execute(
        timeout: Long = 30000,
        onResults: (Array<Result<Any?>>) -> Unit,
        onFailure: (Throwable, Array<Result<Any?>>) -> Unit,
        callable: () -> Any?
    ) {
        // A single task is passed as a one-element vararg, so it shares the same latch and timeout
        // handling.
        execute(timeout, onResults, onFailure, *arrayOf(callable))
    }

    /**
     * Execute tasks in parallel with a timeout
     *
     * @param timeout Timeout in milliseconds
     * @param onResults Callback with completed results
     * @param onFailure Callback for timeout or other failures
     * @param callable Vararg list of functions to execute
     */
    fun execute(
        timeout: Long = 30000,
        onResults: (Array<Result<Any?>>) -> Unit,
        onFailure: (Throwable, Array<Result<Any?>>) -> Unit,
        vararg callable: () -> Any?
    ) {
        // One count per task; with no tasks the latch is already open and onResults runs at once
        // with an empty array.
        val latch = CountDownLatch(callable.size)
        // Every slot holds a failure until its task finishes
        val results = Array<Result<Any?>>(callable.size) { Result.failure(NotInitialisedException(it)) }

        // Each task writes only its own index, so no two tasks share a results slot.
        runnables = callable.mapIndexed { index, function ->
           object : Thread(){
               override fun run() {
                   try {
                       if(interrupted()) {
                           return
                       }
                       val result = function()
                       if(interrupted()) {
                           return
                       }
                       results[index] = Result.success(result)
                   } catch (e: Exception) {
                       if(interrupted()) {
                           return
                       }
                       results[index] = Result.failure(e)
                   } finally {
                       // Counts down even after a skipped or failed task, so the waiter is never
                       // held by a task that returned early.
                       latch.countDown()
                   }
               }
           }
        }

        futures = runnables.map { executorService.submit(it) }

        // Wait for completion with timeout
        executorService.execute {
            try {
                // Waits for up to timeout milliseconds; for example 30000 gives each batch 30
                // seconds.
                val completed = latch.await(timeout, TimeUnit.MILLISECONDS)
                if (completed) {
                    onResults(results)
                } else {
                    // Timeout occurred
                    isCancelled.set(true)
                    // Tasks still running keep their placeholder failure in the results passed
                    // here.
                    onFailure(TimeoutException("We failed to complete the tasks in time"), results)
                }
            } catch (e: InterruptedException) {
                onFailure(e, results)
            }
        }
    }

    fun cancel() {
        isCancelled.set(true)
        // Interrupts the pool threads running the tasks last submitted by execute.
        futures.forEach { future -> future.cancel(true) }
    }

    fun shutdown() {
        executorService.shutdownNow()
    }

    // Placeholder failure for results whose task has not finished
    class NotInitialisedException(private val index: Int): Exception("This result at index $index is not yet initialised")
}
