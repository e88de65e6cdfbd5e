package com.fenvevo.observabilitylib.tracking.metric

import com.fenvevo.observabilitylib.core.LogParameterValue

/** A counted metric of a feature, with its parameters. */
data class LogMetric(
    val feature: String,
    val params: Map<String, LogParameterValue>,
)
