package com.fenvevo.observabilitylib.tracking.event

import com.fenvevo.observabilitylib.core.LogParameterValue

/** A logged event of a feature, with its parameters and level. */
data class LogEvent(
    val feature: String,
    val params: Map<String, LogParameterValue>,
    val level: LogLevel,
)
