package com.fenvevo.base.analytics.observability.exporters.otel.signal

import com.fenvevo.android.logging.Log

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SpanExporter

/**
 * Logs each span it is given, then hands it on to the wrapped exporter.
 */
class DebuggableSpanExporter(private val spanExporter: SpanExporter) : SpanExporter {

    override fun export(spans: Collection<SpanData>): CompletableResultCode {
        spans.forEach { Log.d("Exporting span ${it.name} (trace ${it.traceId}, span ${it.spanId})") }
        return spanExporter.export(spans)
    }

    override fun flush(): CompletableResultCode = spanExporter.flush()

    override fun shutdown(): CompletableResultCode = spanExporter.shutdown()
}
