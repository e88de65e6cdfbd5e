/*
 * Wraps AppAuth's callback-based fresh-token request in a suspending call that returns the access
 * token, or the failure, as a Result.
 */
package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import kotlin.Result
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthState

internal suspend fun getTokenResult(
    authState: AuthState,
    provider: AppAuthTokenProvider,
    callback: TokenProvider.TokenCallback,
): Result<String?> {
    return suspendCancellableCoroutine { continuation ->
        authState.performActionWithFreshTokens(
            provider.authorizationService,
            TokenRefreshAction(continuation),
        )
        // When the coroutine is cancelled, the provider and callback are handed to
        // TokenRequestCancellation.
        continuation.invokeOnCancellation(TokenRequestCancellation(provider, callback))
    }
}
