package com.fenvevo.observabilitylib.tracking.metric

/** Declared only (handed in with ObservabilityProvider): sends a metric. */
fun interface MetricLogger {
    /**
     * A fun interface, so a lambda taking a LogMetric can implement it.
     */
    fun logMetricSupport(logMetric: LogMetric)
}
