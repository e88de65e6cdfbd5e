package com.fenvevo.base.analytics.observability.exporters.otel

import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The first interceptor of a traced OkHttp client: wraps the whole call in a span that is made
 * current, so the HTTP client span of the telemetry interceptor becomes its child. Without an SDK
 * the call just proceeds.
 */
class NetworkTracingSpanInterceptor @Inject constructor(
    private val openTelemetrySdk: OpenTelemetrySdk?,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tracer = openTelemetrySdk?.getTracer(INSTRUMENTATION_NAME)
            ?: return chain.proceed(request)
        val span = tracer.spanBuilder("${request.method} ${request.url.encodedPath}").startSpan()
        return try {
            span.makeCurrent().use { chain.proceed(request) }
        } catch (e: Exception) {
            span.recordException(e)
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            span.end()
        }
    }

    private companion object {
        const val INSTRUMENTATION_NAME = "network-tracing"
    }
}
