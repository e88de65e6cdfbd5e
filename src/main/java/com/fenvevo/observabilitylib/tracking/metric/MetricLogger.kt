package com.fenvevo.observabilitylib.tracking.metric

/** Declared only (handed in with ObservabilityProvider): sends a metric. */
interface MetricLogger {
    fun logMetricSupport(logMetric: LogMetric)
}
