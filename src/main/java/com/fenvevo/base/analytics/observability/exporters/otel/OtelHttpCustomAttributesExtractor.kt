/*
 * Adds custom attributes to OkHttp client spans. At span start it copies attributes from the
 * network attributes mapper. For URLs that hold an OTP marker, it records the URL without its
 * query string. At span end it reads the request and response bodies. When both are JSON-RPC, it
 * records the RPC system, method, version, request id and any error code and message.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.opentelemetry.api.common.AttributesBuilder
import io.opentelemetry.context.Context
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import io.opentelemetry.semconv.SemanticAttributes

import javax.inject.Inject

import okhttp3.Request
import okhttp3.Response

import okio.Buffer

class OtelHttpCustomAttributesExtractor @Inject constructor(
    private val otelNetworkAttributesMapper: OtelNetworkAttributesMapper,
    private val gson: Gson,
) : AttributesExtractor<Request, Response> {
    override fun onStart(
        attributes: AttributesBuilder,
        parentContext: Context,
        request: Request,
    ) {
        attributes.putAll(otelNetworkAttributesMapper.fromModifiersToAttributes())
        val requestUrlString = request.url.toString()
        // For example, a URL ending in verify?otp=1 is recorded as ending in verify. The match is
        // made on the whole URL, so a path containing otp_ also triggers it.
        if (requestUrlString.contains("otp=") || requestUrlString.contains("otp_")) {
            attributes.put(
                SemanticAttributes.HTTP_URL,
                requestUrlString.substringBefore("?")
            )
        }
    }

    override fun onEnd(
        attributes: AttributesBuilder,
        context: Context,
        request: Request,
        response: Response?,
        error: Throwable?,
    ) {
        // Any exception while reading or parsing the bodies is swallowed, so a malformed body
        // leaves only the attributes that were set before the failure.
        runCatching {
            val buffer = Buffer()
            request.body?.writeTo(buffer)

            val requestBody = buffer.readUtf8()

            // If the request isn't a json-rpc request, we can return early.
            if (requestBody.contains("jsonrpc").not()) return

            val requestBodyJson = gson.fromJson(requestBody, JsonObject::class.java)
            // peekBody copies the body without consuming it, so the caller can still read the
            // response. The elvis return also covers a null response and a response without
            // jsonrpc.
            val responseBodyJson = response?.peekBody(Long.MAX_VALUE)?.string()
                ?.takeIf { it.contains("jsonrpc") }
                ?.let { gson.fromJson(it, JsonObject::class.java) } ?: return

            attributes.put(SemanticAttributes.RPC_SYSTEM, "jsonrpc")
            attributes.put(SemanticAttributes.RPC_METHOD, requestBodyJson.optString("method"))
            attributes.put(SemanticAttributes.RPC_JSONRPC_VERSION, responseBodyJson.optString("jsonrpc"))
            attributes.put(SemanticAttributes.RPC_JSONRPC_REQUEST_ID, requestBodyJson.optString("id"))
            responseBodyJson.get("error")?.asJsonObject?.also { errorObject ->
                attributes.put(SemanticAttributes.RPC_JSONRPC_ERROR_CODE, errorObject.optLong("code"))
                attributes.put(SemanticAttributes.RPC_JSONRPC_ERROR_MESSAGE, errorObject.optString("message"))
            }
        }
    }

    /**
     * Missing members fall back to 0 or an empty string, so the attribute is still written.
     */
    private fun JsonObject.optLong(name: String) = get(name)?.asLong ?: 0

    private fun JsonObject.optString(name: String) = get(name)?.asString ?: ""
}
