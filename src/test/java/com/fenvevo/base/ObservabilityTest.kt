package com.fenvevo.base

import com.fenvevo.base.analytics.observability.exporters.otel.NetworkTracingSpanInterceptor
import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelHttpCustomAttributesExtractor
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactoryImpl
import com.fenvevo.base.analytics.observability.modifiers.baseInfo
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.google.gson.Gson
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.common.AttributeKey.stringKey
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor
import io.opentelemetry.sdk.trace.export.SpanExporter
import io.opentelemetry.semconv.SemanticAttributes
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObservabilityTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val mapper = OtelNetworkAttributesMapper(FakeEnvironment("production"), UserDetailsProvider { "DE" })

    @After
    fun tearDown() {
        server.shutdown()
        GlobalOpenTelemetry.resetForTest()
    }

    @Test
    fun baseInfoAndMapperGiveTheEnvironmentAndCountry() {
        assertEquals(LogParameterValue.Empty, " ".observabilityStringValueOrEmpty())
        assertEquals(LogParameterValue.Empty, null.observabilityStringValueOrEmpty())
        assertEquals(
            mapOf(
                "sumup.server.environment" to LogParameterValue.StringLiteral("Production"),
                "sumup.merchant.country" to LogParameterValue.StringLiteral("DE"),
            ),
            baseInfo(FakeEnvironment("production"), UserDetailsProvider { "DE" }),
        )
        val attributes = mapper.fromModifiersToAttributes()
        assertEquals("Production", attributes.get(stringKey("sumup.server.environment")))
        assertEquals("DE", attributes.get(stringKey("sumup.merchant.country")))
        // an Empty value is left out
        val noCountry = OtelNetworkAttributesMapper(FakeEnvironment("stage"), UserDetailsProvider { null })
        assertEquals(1, noCountry.fromModifiersToAttributes().size())
    }

    @Test
    fun appConfiguratorSendsSpansToTheCollectorWithBasicAuth() {
        server.enqueue(MockResponse())
        val collector = "http://127.0.0.1:${server.port}/collector"
        val sdk = OtelAppConfigurator(FakeEnvironment("stage", collector), FakeRemoteConfig(true, "c2VjcmV0")).otelSDK!!

        assertTrue("traceparent" in sdk.propagators.textMapPropagator.fields())
        sdk.getTracer("test").spanBuilder("checkout").startSpan().end()
        sdk.sdkTracerProvider.forceFlush().join(10, TimeUnit.SECONDS)

        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/collector/v1/traces", request.path)
        assertEquals("Basic c2VjcmV0", request.getHeader("Authorization"))
        sdk.shutdown().join(10, TimeUnit.SECONDS)
    }

    @Test
    fun appConfiguratorIsNullWhenTelemetryIsOff() {
        assertNull(OtelAppConfigurator(FakeEnvironment("stage"), FakeRemoteConfig(false)).otelSDK)
    }

    private val spans = mutableListOf<SpanData>()
    private val sdk = OpenTelemetrySdk.builder().setTracerProvider(
        SdkTracerProvider.builder().addSpanProcessor(SimpleSpanProcessor.create(object : SpanExporter {
            override fun export(spans: Collection<SpanData>): CompletableResultCode {
                this@ObservabilityTest.spans += spans
                return CompletableResultCode.ofSuccess()
            }
            override fun flush() = CompletableResultCode.ofSuccess()
            override fun shutdown() = CompletableResultCode.ofSuccess()
        })).build(),
    ).build()

    private fun tracedClient(otelEnabled: Boolean): OkHttpClient.Builder = OkHttpClient.Builder().also {
        OtelOkhttpFactoryImpl(
            OtelHttpCustomAttributesExtractor(mapper, Gson()),
            FakeRemoteConfig(otelEnabled),
            sdk,
            NetworkTracingSpanInterceptor(sdk),
        ).configureOtelInterceptor(it)
    }

    private fun clientSpanOf(requestBody: String, responseBody: String): SpanData {
        server.enqueue(MockResponse().setBody(responseBody))
        val request = Request.Builder().url(server.url("/rpc?otp=123456"))
            .post(requestBody.toRequestBody("application/json".toMediaType())).build()
        tracedClient(true).build().newCall(request).execute().use { assertEquals(responseBody, it.body!!.string()) }
        return spans.single { it.kind == SpanKind.CLIENT }
    }

    @Test
    fun okhttpFactoryTracesJsonRpcCallsInsideTheSpanInterceptor() {
        val builder = tracedClient(true)
        assertTrue(builder.interceptors()[0] is NetworkTracingSpanInterceptor)
        assertEquals(2, builder.interceptors().size)
        assertTrue(tracedClient(false).interceptors().isEmpty())

        val span = clientSpanOf(
            """{"jsonrpc":"2.0","method":"login","id":"7"}""",
            """{"jsonrpc":"2.0","id":"7","error":{"code":-32601,"message":"no such method"}}""",
        )
        val attributes = span.attributes
        assertEquals("jsonrpc", attributes.get(SemanticAttributes.RPC_SYSTEM))
        assertEquals("login", attributes.get(SemanticAttributes.RPC_METHOD))
        assertEquals("2.0", attributes.get(SemanticAttributes.RPC_JSONRPC_VERSION))
        assertEquals("7", attributes.get(SemanticAttributes.RPC_JSONRPC_REQUEST_ID))
        assertEquals(-32601L, attributes.get(SemanticAttributes.RPC_JSONRPC_ERROR_CODE))
        assertEquals("no such method", attributes.get(SemanticAttributes.RPC_JSONRPC_ERROR_MESSAGE))
        assertEquals(server.url("/rpc").toString(), attributes.get(SemanticAttributes.HTTP_URL))
        assertEquals("Production", attributes.get(stringKey("sumup.server.environment")))
        // the client span is a child of the span interceptor's span
        assertEquals(spans.single { it.kind == SpanKind.INTERNAL }.spanId, span.parentSpanId)
    }

    @Test
    fun extractorSkipsNonRpcCallsAndKeepsAttributesSetBeforeABadError() {
        val plain = clientSpanOf("""{"method":"login"}""", """{"jsonrpc":"2.0"}""")
        assertNull(plain.attributes.get(SemanticAttributes.RPC_SYSTEM))
        spans.clear()

        val badError = clientSpanOf("""{"jsonrpc":"2.0","method":"pay"}""", """{"jsonrpc":"2.0","error":"boom"}""")
        assertEquals("pay", badError.attributes.get(SemanticAttributes.RPC_METHOD))
        assertEquals("", badError.attributes.get(SemanticAttributes.RPC_JSONRPC_REQUEST_ID))
        assertNull(badError.attributes.get(SemanticAttributes.RPC_JSONRPC_ERROR_CODE))
    }
}
