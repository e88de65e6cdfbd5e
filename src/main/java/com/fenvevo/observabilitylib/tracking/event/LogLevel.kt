package com.fenvevo.observabilitylib.tracking.event

/** Written stand-in: the level of a logged event. */
enum class LogLevel {
    INFO,
}
