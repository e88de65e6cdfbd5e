package com.fenvevo.observabilitylib.tracking.event

/** Declared only (handed in with ObservabilityProvider): sends an event. */
fun interface EventLogger {
    /**
     * A fun interface, so a lambda taking a LogEvent can implement it.
     */
    fun logEventSupport(logEvent: LogEvent)
}
