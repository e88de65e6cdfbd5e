package com.fenvevo.base.analytics.observability.exporters.otel.signal

import com.fenvevo.android.logging.Log

import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SpanProcessor

/**
 * Logs each span's start and end, then hands it on to the wrapped processor.
 */
class DebuggableSpanProcessor(private val spanProcessor: SpanProcessor) : SpanProcessor {

    override fun onStart(parentContext: Context, span: ReadWriteSpan) {
        Log.d("Span started: ${span.name}")
        spanProcessor.onStart(parentContext, span)
    }

    override fun isStartRequired(): Boolean = true

    override fun onEnd(span: ReadableSpan) {
        Log.d("Span ended: ${span.name}")
        spanProcessor.onEnd(span)
    }

    override fun isEndRequired(): Boolean = true

    override fun shutdown(): CompletableResultCode = spanProcessor.shutdown()

    override fun forceFlush(): CompletableResultCode = spanProcessor.forceFlush()
}
