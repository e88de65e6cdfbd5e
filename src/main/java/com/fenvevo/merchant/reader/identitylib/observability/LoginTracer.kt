/*
 * Declares tracing with separate start and finish calls for whole flows, authentication runs and
 * single steps; each finish call takes the outcome.
 */
package com.fenvevo.merchant.reader.identitylib.observability

/** Declared only (handed in): traces the sign-in flows and their steps. */
interface LoginTracer {
    fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean)

    fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSO: Boolean,
        exception: Throwable?,
        isAutoLogin: Boolean,
    )

    fun authenticationStarted(type: AuthType)

    fun authenticationFinished(result: AuthResult)

    fun authenticationStepStarted(step: AuthStep)

    /**
     * Takes the step again, so each step's end can be told apart from the others.
     */
    fun authenticationStepFinished(step: AuthStep, result: AuthResult)
}
