package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.LogParameterValue.BooleanLiteral
import com.fenvevo.observabilitylib.core.LogParameterValue.StringLiteral
import com.fenvevo.observabilitylib.tracking.event.EventLogger
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.observabilitylib.tracking.metric.MetricLogger
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginFlowObservabilityTrackerTest {
    private val events = mutableListOf<LogEvent>()
    private val metrics = mutableListOf<LogMetric>()
    private val traced = mutableListOf<String>()
    private val provider = object : ObservabilityProvider {
        override val eventLogger = object : EventLogger {
            override fun logEventSupport(logEvent: LogEvent) {
                events += logEvent
            }
        }
        override val metricLogger = object : MetricLogger {
            override fun logMetricSupport(logMetric: LogMetric) {
                metrics += logMetric
            }
        }
    }
    private val tracer = object : LoginTracer {
        override fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean) {
            traced += "flowStarted $isSignup $isSSOEnabled"
        }
        override fun authenticationFlowFinished(isSignup: Boolean, isSSO: Boolean, exception: Throwable?, isAutoLogin: Boolean) {
            traced += "flowFinished $isSignup $isSSO ${exception?.message} $isAutoLogin"
        }
        override fun authenticationStarted(type: AuthType) {
            traced += "started $type"
        }
        override fun authenticationFinished(result: AuthResult) {
            traced += "finished $result"
        }
        override fun authenticationStepStarted(step: AuthStep) {
            traced += "stepStarted $step"
        }
        override fun authenticationStepFinished(step: AuthStep, result: AuthResult) {
            traced += "stepFinished $step $result"
        }
    }
    private val tracker = LoginFlowObservabilityTracker(provider, tracer)

    private fun sent(vararg params: Pair<String, LogParameterValue>) = mapOf(*params)

    private fun assertSent(feature: String, vararg params: Map<String, LogParameterValue>) {
        assertEquals(params.map { LogEvent(feature, it, LogLevel.INFO) }, events)
        assertEquals(params.map { LogMetric(feature, it) }, metrics)
    }

    @Test
    fun `a started sso signup traces the flow and sends the click and the presentation`() {
        tracker.logStartedFlow(isSignup = true, isSSOEnabled = true)

        assertEquals(listOf("flowStarted true true"), traced)
        assertSent(
            "signup_flow",
            sent("action" to StringLiteral("signup_clicked"), "auth_type" to StringLiteral("sso")),
            sent("action" to StringLiteral("present"), "view" to StringLiteral("signup"), "auth_type" to StringLiteral("sso")),
        )
    }

    @Test
    fun `a plain in-app login start sends only the presentation`() {
        tracker.logStartedFlow(isSignup = false, isSSOEnabled = false)

        assertSent(
            "login_flow",
            sent("action" to StringLiteral("present"), "view" to StringLiteral("login"), "auth_type" to StringLiteral("in_app")),
        )
    }

    @Test
    fun `a failed flow result traces first and sends the error text`() {
        tracker.logFlowResult(isSignup = false, isSSOEnabled = true, error = IllegalStateException(), isAutoLogin = true)

        assertEquals(listOf("flowFinished false true null true"), traced)
        assertSent(
            "login_flow",
            sent("action" to StringLiteral("auth_finished"), "auth_type" to StringLiteral("sso"), "error" to StringLiteral("null")),
        )
    }

    @Test
    fun `auto_login is sent on the login main screen only`() {
        tracker.logMainScreenPresentation(isSignup = false, isSSOEnabled = false, isAutoLogin = true)

        assertEquals(BooleanLiteral(true), events.single().params["auto_login"])
        tracker.logMainScreenPresentation(isSignup = true, isSSOEnabled = false, isAutoLogin = true)
        assertEquals(null, events.last().params["auto_login"])
    }

    @Test
    fun `cancels and app auth steps drive the tracer`() {
        tracker.autoLoginStarted()
        tracker.appAuthLoginStarted()
        tracker.appAuthLoginFinished(isError = true)
        tracker.logSSOSignupFlowCancel(-1, null)

        assertEquals(listOf("started AUTO_LOGIN", "stepStarted CUBE", "stepFinished CUBE ERROR", "finished CANCELLED"), traced)
        assertSent(
            "signup_flow",
            sent("action" to StringLiteral("auth_canceled"), "error_code" to StringLiteral("-1"), "error_description" to StringLiteral("")),
        )
    }

    @Test
    fun `a failed migration sends its step and reason`() {
        tracker.logMigrationResult(isSucceeded = false, failedStep = "preauth", errorReason = null)

        assertSent(
            "preauth_flow",
            sent(
                "success" to BooleanLiteral(false), "failed_step" to StringLiteral("preauth"),
                "error_reason" to StringLiteral(""), "action" to StringLiteral("present"), "view" to StringLiteral("main"),
            ),
        )
    }
}
