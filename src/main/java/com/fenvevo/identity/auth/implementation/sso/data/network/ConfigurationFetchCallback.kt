/*
 * Turns AppAuth's callback-based discovery fetch into a suspending result by resuming the given
 * continuation. A non-null configuration resumes it normally. Otherwise it resumes with an
 * exception built by the client's error helper, and the failure is then logged.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration

internal class ConfigurationFetchCallback(
    private val continuation: Continuation<AuthorizationServiceConfiguration>,
    private val client: ConfigurationClient,
) : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {

    override fun onFetchConfigurationCompleted(
        configuration: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?,
    ) {
        if (configuration != null) {
            continuation.resume(configuration)
        } else {
            // A null configuration counts as a failure even when ex is also null. The fallback
            // message and exception below keep the log entry meaningful in that case.
            continuation.resumeWithException(client.authErrorHelper.getLoginFlowErrorFromException(ex))
            client.identityObservabilityLogger.logUnexpectedError(
                ex?.message ?: "Get Discovery Config failed",
                ex ?: Exception("Get Discovery Config failed for unknown reason")
            )
        }
    }
}
