package com.fenvevo.observabilitylib

import com.fenvevo.observabilitylib.tracking.event.EventLogger
import com.fenvevo.observabilitylib.tracking.metric.MetricLogger

/** Declared only (handed in): the loggers that send events and metrics. */
interface ObservabilityProvider {
    /**
     * Events carry a level; metrics through metricLogger carry only feature and params.
     */
    val eventLogger: EventLogger
    val metricLogger: MetricLogger
}
