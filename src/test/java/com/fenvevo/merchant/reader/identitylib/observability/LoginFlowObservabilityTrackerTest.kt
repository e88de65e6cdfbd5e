/*
 * Checks that LoginFlowObservabilityTracker turns login and signup steps into calls on a
 * LoginTracer and into event and metric pairs on an ObservabilityProvider. The tracer is a
 * java.lang.reflect.Proxy that records each call as its method name followed by its arguments, so
 * no hand-written fake is needed. assertSent expects each parameter map to appear once as an INFO
 * LogEvent and once as a LogMetric under the same feature, in the same order.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.LogParameterValue.StringLiteral
import com.fenvevo.observabilitylib.tracking.event.EventLogger
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.observabilitylib.tracking.metric.MetricLogger
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginFlowObservabilityTrackerTest {
    private val events = mutableListOf<LogEvent>()
    private val metrics = mutableListOf<LogMetric>()
    private val traced = mutableListOf<String>()
    private val provider = object : ObservabilityProvider {
        override val eventLogger = EventLogger { events += it }
        override val metricLogger = MetricLogger { metrics += it }
    }
    /**
     * Every LoginTracer call passes through this handler. joinToString uses each argument's
     * toString, which is why enums and exceptions appear by name. Returning null suits methods
     * returning Unit or an object, but a method with a primitive return would throw
     * NullPointerException.
     */
    private val tracer = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LoginTracer::class.java)) { _, method, args ->
        traced += "${method.name} ${args.joinToString(" ")}"
        null
    } as LoginTracer
    private val tracker = LoginFlowObservabilityTracker(provider, tracer)

    private fun assertSent(feature: String, vararg params: Map<String, LogParameterValue>) {
        assertEquals(params.map { LogEvent(feature, it, LogLevel.INFO) }, events)
        assertEquals(params.map { LogMetric(feature, it) }, metrics)
    }

    @Test
    fun `a started sso signup traces the flow and sends the click and the presentation`() {
        // Signup with SSO sends two events: the click first, then the presentation of the signup
        // view.
        tracker.logStartedFlow(isSignup = true, isSSOEnabled = true)

        assertEquals(listOf("authenticationFlowStarted true true"), traced)
        assertSent(
            "signup_flow",
            mapOf("action" to StringLiteral("signup_clicked"), "auth_type" to StringLiteral("sso")),
            mapOf("action" to StringLiteral("present"), "view" to StringLiteral("signup"), "auth_type" to StringLiteral("sso")),
        )
    }

    @Test
    fun `a failed flow result traces first and sends the error text`() {
        // isAutoLogin reaches the tracer last, after the exception. The exception has no message,
        // and the expected error text is the literal "null".
        tracker.logFlowResult(isSignup = false, isSSOEnabled = true, error = IllegalStateException(), isAutoLogin = true)

        assertEquals(listOf("authenticationFlowFinished false true java.lang.IllegalStateException true"), traced)
        assertSent(
            "login_flow",
            mapOf("action" to StringLiteral("auth_finished"), "auth_type" to StringLiteral("sso"), "error" to StringLiteral("null")),
        )
    }

    @Test
    fun `app auth steps and cancels drive the tracer`() {
        // Of these four calls, only the cancel also sends an event. All four reach the tracer in
        // call order.
        tracker.autoLoginStarted()
        tracker.appAuthLoginStarted()
        tracker.appAuthLoginFinished(isError = true)
        // Error code -1 is sent as text, and a null description is expected as an empty string.
        tracker.logSSOSignupFlowCancel(-1, null)

        assertEquals(
            listOf(
                "authenticationStarted AUTO_LOGIN", "authenticationStepStarted CUBE",
                "authenticationStepFinished CUBE ERROR", "authenticationFinished CANCELLED",
            ),
            traced,
        )
        assertSent(
            "signup_flow",
            mapOf("action" to StringLiteral("auth_canceled"), "error_code" to StringLiteral("-1"), "error_description" to StringLiteral("")),
        )
    }
}
