/*
 * Adds OpenTelemetry tracing interceptors to an OkHttp client builder when the remote flag is on
 * and an SDK was injected. The telemetry wrapper is built lazily from that SDK, only once, with
 * the custom attributes extractor attached.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log

import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject

import okhttp3.OkHttpClient

class OtelOkhttpFactoryImpl @Inject constructor(
    private val otelHttpCustomAttributesExtractor: OtelHttpCustomAttributesExtractor,
    private val remoteConfig: RemoteConfig,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val networkTracingSpanInterceptor: NetworkTracingSpanInterceptor,
) : OtelOkhttpFactory {
    override fun configureOtelInterceptor(builder: OkHttpClient.Builder) {
        if (remoteConfig.boolForIdentifier("open_telemetry_enabled")) {
            okHttpTelemetry?.also {
                val interceptor = it.newInterceptor()
                builder.addInterceptor(interceptor)
                // Put the span interceptor first in the interceptor chain
                builder.interceptors().add(0, networkTracingSpanInterceptor)
                Log.d("Otel Inteceptor Added to OkHttp Client")
            }
        }
    }

    /**
     * Null when no SDK was injected, in which case configureOtelInterceptor adds nothing.
     */
    private val okHttpTelemetry by lazy {
        openTelemetrySdk?.run {
            OkHttpTelemetry.builder(this)
                .addAttributesExtractor(otelHttpCustomAttributesExtractor)
                .build()
        }
    }
}
