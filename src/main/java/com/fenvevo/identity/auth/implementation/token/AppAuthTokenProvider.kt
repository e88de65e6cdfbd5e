/*
 * Serves each getToken request by launching a coroutine that reads the stored AuthState and
 * obtains a token through getTokenResult. It then saves that state back and reports the result to
 * the callback on the main thread.
 */
package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.identity.auth.implementation.sso.data.storage.AuthStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationService

/**
 * The TokenProvider that gets fresh tokens for the stored AuthState through
 * getTokenResult, keeps the state AppAuth updated and answers the callback.
 */
class AppAuthTokenProvider @Inject constructor(
    internal val authorizationService: AuthorizationService,
    private val authStorage: AuthStorage,
    internal val authErrorHelper: AuthErrorHelper,
) : TokenProvider {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope and the other requests
     * running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getToken(callback: TokenProvider.TokenCallback) {
        scope.launch {
            val authState = authStorage.authState
            val result = getTokenResult(authState, this@AppAuthTokenProvider, callback)
            // Saved back whatever the result, so changes made to this AuthState object during the
            // request are kept.
            authStorage.setAuthState(authState)
            val accessToken = result.getOrNull()
            if (accessToken != null) {
                callback.onSuccess(accessToken)
            } else {
                // When the failure carries no exception, getTokenError still returns a TokenError,
                // with the message "Unknown error".
                callback.onError(authErrorHelper.getTokenError(result.exceptionOrNull()))
            }
        }
    }
}
