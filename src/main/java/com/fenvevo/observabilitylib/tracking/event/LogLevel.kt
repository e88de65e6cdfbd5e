package com.fenvevo.observabilitylib.tracking.event

/** The level of a logged event. */
enum class LogLevel {
    /**
     * The only level, and LogEvent requires one, so every event logs at INFO.
     */
    INFO,
}
