/*
 * Turns AppAuth's callback-based discovery fetch into a suspend function. fetchConfiguration
 * suspends until ConfigurationFetchCallback resumes the continuation. The callback is handed the
 * client itself, whose error helper and logger are internal, so code in the module can reach them.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network

import android.net.Uri
import com.fenvevo.identity.auth.api.contracts.AuthLoggingContract
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder

/**
 * Fetches the sign-in server's discovery document with AppAuth; the result
 * reaches the coroutine through ConfigurationFetchCallback.
 */
class ConfigurationClient @Inject constructor(
    internal val authErrorHelper: AuthErrorHelper,
    internal val identityObservabilityLogger: AuthLoggingContract,
    private val connectionBuilder: ConnectionBuilder,
) {
    /**
     * The coroutine stays suspended until the callback resumes it, and it must be resumed exactly
     * once; suspendCoroutine does not react to cancellation meanwhile.
     */
    suspend fun fetchConfiguration(discoveryUri: Uri): AuthorizationServiceConfiguration =
        suspendCoroutine { continuation ->
            AuthorizationServiceConfiguration.fetchFromUrl(
                discoveryUri,
                ConfigurationFetchCallback(continuation, this),
                connectionBuilder,
            )
        }
}
