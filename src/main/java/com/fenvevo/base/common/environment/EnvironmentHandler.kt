package com.fenvevo.base.common.environment

/**
 * The server environment the app talks to, handed in by the app that uses this library (declared
 * only, with the members the library calls).
 */
interface EnvironmentHandler {
    /** The environment's name, e.g. "production". */
    val environmentName: String

    /** Base URL of the environment's OpenTelemetry collector, without a trailing slash. */
    fun getOtelCollectorUrl(): String
}
