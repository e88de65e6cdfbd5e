/*
 * Runs delayed one-shot blocks on a ScheduledExecutorService, off the calling thread.
 */
package com.fenvevo.identity.auth.implementation.helper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Runs a block once after a delay, on one background thread. */
class TaskScheduler(private val executor: ScheduledExecutorService) {

    /**
     * Creates its own single-thread executor, so scheduled blocks run one at a time on the same
     * thread.
     */
    @Inject
    constructor() : this(Executors.newSingleThreadScheduledExecutor())

    /**
     * The returned future lets the caller cancel the block before it runs.
     */
    fun schedule(delayMillis: Long, block: () -> Unit): ScheduledFuture<*> =
        executor.schedule(block, delayMillis, TimeUnit.MILLISECONDS)
}
