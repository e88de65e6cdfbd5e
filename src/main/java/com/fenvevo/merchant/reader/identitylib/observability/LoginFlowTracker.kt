/*
 * Declares the events the sign-in screens report. These are flow start and presentation, clicks
 * and results, each split by sign-up versus login and by SSO. It also covers migration,
 * cancellation, and AppAuth start and finish events.
 */
package com.fenvevo.merchant.reader.identitylib.observability

/** What the sign-in screens report; LoginFlowObservabilityTracker implements it. */
interface LoginFlowTracker {
    /**
     * Reports only whether the AppAuth sign-in failed, not why.
     */
    fun appAuthLoginFinished(isError: Boolean)
    fun appAuthLoginStarted()
    fun autoLoginStarted()
    fun logButtonClicked(isSignup: Boolean, isSSOEnabled: Boolean)
    fun logCompleteProfilePresentation(isSignup: Boolean, isSSOEnabled: Boolean)
    fun logFlowResult(isSignup: Boolean, isSSOEnabled: Boolean, error: Throwable?, isAutoLogin: Boolean)
    fun logLoginClicked()
    fun logMainScreenPresentation(isSignup: Boolean, isSSOEnabled: Boolean, isAutoLogin: Boolean)
    fun logMigrationMainScreenPresented()
    fun logMigrationPreAuthPagePresented()
    /**
     * failedStep and errorReason are nullable, for results that carry no failure detail.
     */
    fun logMigrationResult(isSucceeded: Boolean, failedStep: String?, errorReason: String?)
    fun logMigrationStarted()
    fun logRefactoredLogin(isSSOLoginActivity: Boolean)
    fun logSSOLoginFlowCancel()
    fun logSSOSignupFlowCancel(errorCode: Int, errorDescription: String?)
    fun logSignUpProcess(action: String)
    fun logStartedFlow(isSignup: Boolean, isSSOEnabled: Boolean)
    fun logPresentedFlow(isSignup: Boolean, isSSOEnabled: Boolean)
}
