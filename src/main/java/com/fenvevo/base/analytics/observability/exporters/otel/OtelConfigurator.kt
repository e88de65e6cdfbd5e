package com.fenvevo.base.analytics.observability.exporters.otel

import io.opentelemetry.sdk.OpenTelemetrySdk

/**
 * Gives the app's OpenTelemetry SDK, or null when telemetry is off.
 */
interface OtelConfigurator {
    val otelSDK: OpenTelemetrySdk?
}
