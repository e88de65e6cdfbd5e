/*
 * Builds the OpenTelemetry SDK when the remote flag "open_telemetry_enabled" is on, and returns
 * null otherwise. The SDK gets a W3C trace-context propagator and a tracer provider that sends
 * spans through a batch processor to an OTLP HTTP exporter. The exporter's endpoint comes from the
 * environment handler and its Authorization header comes from a cached remote config string. Both
 * values are read while the SDK is built.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanExporter
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanProcessor
import com.fenvevo.base.common.environment.EnvironmentHandler

import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor

import javax.inject.Inject

internal class OtelAppConfigurator @Inject constructor(
    private val environmentHandler: EnvironmentHandler,
    private val remoteConfig: RemoteConfig,
) : OtelConfigurator {

    /**
     * Recomputed on every access by putting the Basic scheme prefix in front of the cached remote
     * config value.
     */
    private val otelAuthHeader: String
        get() = OTEL_COLLECTOR_AUTH_VALUE_PREFIX +
            remoteConfig.cachedStringForIdentifier(OTEL_FIREBASE_AUTH_HEADER)

    /**
     * This is a getter, so every read checks the flag again. When the flag is on, each read builds
     * and registers a new global SDK instead of returning a stored one.
     */
    override val otelSDK: OpenTelemetrySdk?
        get() = if (remoteConfig.boolForIdentifier(
                "open_telemetry_enabled",
            )
        ) {
            Log.d("Building and registering global instance of Otel")

            OpenTelemetrySdk.builder()
                .run {
                    // Both setters must configure the builder before buildAndRegisterGlobal, which
                    // builds the SDK from the builder's current settings.
                    setContextPropagator(this)
                    setTracerProvider(this)
                    buildAndRegisterGlobal()
                }
        } else {
            Log.d("Observability not enabled")
            null
        }

    private fun setContextPropagator(builder: OpenTelemetrySdkBuilder) {
        builder.setPropagators(
            ContextPropagators.create(
                W3CTraceContextPropagator.getInstance(),
            ),
        )
    }

    private fun setTracerProvider(builder: OpenTelemetrySdkBuilder) {
        val spanExporter = OtlpHttpSpanExporter.builder()
            .addHeader(OTEL_COLLECTOR_AUTH_HEADER_NAME, otelAuthHeader)
            .setEndpoint(environmentHandler.getOtelCollectorUrl() + "/" + OTEL_COLLECTOR_ENDPOINT_PATH)
            .build()
        // The OTLP exporter is wrapped before batching, and the batch processor is wrapped again
        // before it is added to the tracer provider.
        val spanProcessor = BatchSpanProcessor.builder(DebuggableSpanExporter(spanExporter)).build()
        builder.setTracerProvider(
            SdkTracerProvider.builder()
                .addSpanProcessor(DebuggableSpanProcessor(spanProcessor)).build(),
        )
    }

    private companion object {
        const val OTEL_COLLECTOR_AUTH_HEADER_NAME = "Authorization"
        const val OTEL_COLLECTOR_AUTH_VALUE_PREFIX = "Basic "
        const val OTEL_COLLECTOR_ENDPOINT_PATH = "v1/traces"
        const val OTEL_FIREBASE_AUTH_HEADER = "otel_network_tracing_auth_key"
    }
}
