/*
 * Fakes of the config, remote-config, environment and analytics interfaces, returning fixed
 * values, used by the location and observability tests.
 */
package com.fenvevo.base

import android.os.Bundle
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.environment.EnvironmentHandler

/** Test fakes of the types the app hands in to the base library. */
class FakeConfig(
    override val applicationId: String = "com.example.app",
    override val isInternalBuild: Boolean = false,
) : ConfigProvider {
    override val defaultEnvironment = "production"
    override val isSdk = false
    override val areAppCenterUpdatesEnabled = false
    override val areEnvironmentChangesAllowed = false
    override var isAppInBackground = false
}

class FakeRemoteConfig(private val otelEnabled: Boolean, private val authKey: String? = null) : RemoteConfig {
    /**
     * True only for the telemetry flag identifier, and only when the fake was built with
     * otelEnabled set.
     */
    override fun boolForIdentifier(identifier: String) = identifier == "open_telemetry_enabled" && otelEnabled
    override fun stringForIdentifier(identifier: String): String? = null
    /**
     * Returns authKey only for the tracing auth key identifier, and null for any other identifier
     * or when no key was given.
     */
    override fun cachedStringForIdentifier(identifier: String) =
        authKey.takeIf { identifier == "otel_network_tracing_auth_key" }
}

class FakeEnvironment(override val environmentName: String, private val collectorUrl: String = "") : EnvironmentHandler {
    override fun getOtelCollectorUrl() = collectorUrl
}

class FakeAnalytics : Analytics {
    /**
     * Keeps each tracked event in order as a name and parameter-bundle pair, so tests can check
     * that exactly one event was sent.
     */
    val events = mutableListOf<Pair<String, Bundle>>()
    override fun trackEvent(name: String, params: Bundle) {
        events += name to params
    }
}
