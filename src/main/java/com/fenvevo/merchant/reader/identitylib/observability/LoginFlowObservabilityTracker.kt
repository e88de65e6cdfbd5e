/*
 * Turns login, signup and migration flow milestones into observability records, sending each one
 * as both a log event and a metric. The event and the metric share the same feature name and
 * parameter map. The feature comes from the flow type (signup_flow, login_flow, preauth_flow or
 * login_refactor), and parameters such as action, view and auth_type describe the step. Methods
 * that mark the start, end or cancellation of authentication also forward to LoginTracer, so
 * tracing and logging stay paired for the same step. A single injected instance serves all callers
 * and keeps no state between calls beyond its collaborators.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.identity.auth.implementation.di.IdentityObservability
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginFlowObservabilityTracker @Inject constructor(
    @IdentityObservability private val observabilityProvider: ObservabilityProvider,
    private val loginTracer: LoginTracer,
) : LoginFlowTracker {

    /**
     * Maps the boolean to the tracer's result for the CUBE step. This method only traces and sends
     * no event or metric.
     */
    override fun appAuthLoginFinished(isError: Boolean) {
        loginTracer.authenticationStepFinished(
            step = AuthStep.CUBE,
            result = if (isError) {
                AuthResult.ERROR
            } else {
                AuthResult.SUCCESS
            },
        )
    }

    override fun appAuthLoginStarted() {
        loginTracer.authenticationStepStarted(AuthStep.CUBE)
    }

    /**
     * Only the tracer is told here; no event or metric is sent when auto login starts.
     */
    override fun autoLoginStarted() {
        loginTracer.authenticationStarted(AuthType.AUTO_LOGIN)
    }

    /**
     * All three labels are derived from the flags. For example, isSignup=true and
     * isSSOEnabled=false send feature signup_flow with action signup_clicked and auth_type in_app.
     */
    override fun logButtonClicked(isSignup: Boolean, isSSOEnabled: Boolean) {
        val feature = if (isSignup) "signup_flow" else "login_flow"
        val buttonName = if (isSignup) "signup_clicked" else "login_clicked"
        val authType = if (isSSOEnabled) "sso" else "in_app"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral(buttonName)
        params["auth_type"] = LogParameterValue.StringLiteral(authType)
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)

        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    /**
     * Unlike logPresentedFlow, view is fixed to complete_profile; only the feature name and
     * auth_type depend on the flags.
     */
    override fun logCompleteProfilePresentation(isSignup: Boolean, isSSOEnabled: Boolean) {
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral("complete_profile")
        params["auth_type"] =
            LogParameterValue.StringLiteral(if (isSSOEnabled) "sso" else "in_app")

        val feature = if (isSignup) "signup_flow" else "login_flow"
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logFlowResult(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    ) {
        // The tracer receives the raw Throwable, while the logged parameters carry only its
        // message.
        loginTracer.authenticationFlowFinished(
            isSignup = isSignup,
            isSSO = isSSOEnabled,
            exception = error,
            isAutoLogin = isAutoLogin,
        )

        val feature = if (isSignup) "signup_flow" else "login_flow"
        val params = HashMap<String, LogParameterValue>()
        val authType = if (isSSOEnabled) "sso" else "in_app"
        params["action"] = LogParameterValue.StringLiteral("auth_finished")
        params["auth_type"] = LogParameterValue.StringLiteral(authType)

        if (error != null) {
            // message.toString() turns a null message into the text "null", so any non-null error
            // still adds the error parameter.
            params["error"] = LogParameterValue.StringLiteral(error.message.toString())
        }
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    /**
     * Sends feature login_flow with action login_clicked and auth_type in_app.
     */
    override fun logLoginClicked() {
        return logButtonClicked(isSignup = false, isSSOEnabled = false)
    }

    override fun logMainScreenPresentation(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        isAutoLogin: Boolean,
    ) {
        val feature = if (isSignup) "signup_flow" else "login_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral("main")
        params["auth_type"] =
            LogParameterValue.StringLiteral(if (isSSOEnabled) "sso" else "in_app")

        // auto_login is added only for the login flow; signup records never carry it, whatever
        // isAutoLogin is.
        if (isSignup.not()) {
            params["auto_login"] = LogParameterValue.BooleanLiteral(isAutoLogin)
        }

        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logMigrationMainScreenPresented() {
        val feature = "preauth_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral("main")
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logMigrationPreAuthPagePresented() {
        val feature = "preauth_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral("preauth")
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logMigrationResult(
        isSucceeded: Boolean, failedStep: String?, errorReason: String?,
    ) {
        val feature = "preauth_flow"
        val params = HashMap<String, LogParameterValue>()
        // On success only success=true is added. On failure, a null step or reason becomes an
        // empty string, so failed_step and error_reason are always present.
        if (isSucceeded) {
            params["success"] = LogParameterValue.BooleanLiteral(true)
        } else {
            params["success"] = LogParameterValue.BooleanLiteral(false)
            params["failed_step"] = LogParameterValue.StringLiteral(failedStep ?: "")
            params["error_reason"] = LogParameterValue.StringLiteral(errorReason ?: "")
        }
        // action present and view main are added in both outcomes, after the result keys.
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral("main")
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logMigrationStarted() {
        val feature = "preauth_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("start")
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logRefactoredLogin(isSSOLoginActivity: Boolean) {
        val feature = "login_refactor"
        val params = HashMap<String, LogParameterValue>()
        // The passed flag is recorded under is_refactored_login, and this record carries no action
        // or view parameter.
        params["is_refactored_login"] = LogParameterValue.BooleanLiteral(isSSOLoginActivity)

        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logSSOLoginFlowCancel() {
        // Cancellation finishes the whole authentication in the tracer before the login_flow
        // cancel record is sent.
        loginTracer.authenticationFinished(AuthResult.CANCELLED)

        val feature = "login_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("auth_canceled")

        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logSSOSignupFlowCancel(errorCode: Int, errorDescription: String?) {
        loginTracer.authenticationFinished(AuthResult.CANCELLED)

        val feature = "signup_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("auth_canceled")
        // errorCode is sent as its decimal text, so 7 becomes "7". A null description becomes an
        // empty string.
        params["error_code"] = LogParameterValue.StringLiteral(errorCode.toString())
        params["error_description"] =
            LogParameterValue.StringLiteral(errorDescription ?: "")

        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    /**
     * The caller's action text is passed through unchanged, and auth_type is always sso.
     */
    override fun logSignUpProcess(action: String) {
        val feature = "signup_flow"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral(action)
        params["auth_type"] = LogParameterValue.StringLiteral("sso")

        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        observabilityProvider.eventLogger.logEventSupport(logEvent)
        observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }

    override fun logStartedFlow(isSignup: Boolean, isSSOEnabled: Boolean) {
        loginTracer.authenticationFlowStarted(isSignup, isSSOEnabled)
        // A button click is logged only for signup or SSO starts. A plain in-app login (false,
        // false) records only the presentation, with view login and auth_type in_app.
        if (isSignup || isSSOEnabled) {
            logButtonClicked(
                isSignup = isSignup,
                isSSOEnabled = isSSOEnabled,
            )
        }
        // Runs for every start, after any click record, so a started flow always yields a
        // presented record.
        logPresentedFlow(isSignup = isSignup, isSSOEnabled = isSSOEnabled)
    }

    /**
     * Called directly and from logStartedFlow. The view is signup or login, matching the feature
     * name.
     */
    override fun logPresentedFlow(isSignup: Boolean, isSSOEnabled: Boolean) {
        val feature = if (isSignup) {
            "signup_flow"
        } else {
            "login_flow"
        }
        val screen = if (isSignup) "signup" else "login"
        val authType = if (isSSOEnabled) "sso" else "in_app"
        val params = HashMap<String, LogParameterValue>()
        params["action"] = LogParameterValue.StringLiteral("present")
        params["view"] = LogParameterValue.StringLiteral(screen)
        params["auth_type"] = LogParameterValue.StringLiteral(authType)
        val logEvent = LogEvent(feature, params, LogLevel.INFO)
        val logMetric = LogMetric(feature, params)
        this.observabilityProvider.eventLogger.logEventSupport(logEvent)
        this.observabilityProvider.metricLogger.logMetricSupport(logMetric)
    }
}
