package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import kotlinx.coroutines.CompletionHandler

/**
 * When a pending token request's coroutine is cancelled, tells its caller, so
 * the callback is never left waiting.
 */
internal class TokenRequestCancellation(
    private val provider: AppAuthTokenProvider,
    private val callback: TokenProvider.TokenCallback,
) : CompletionHandler {
    /**
     * Completion handlers must be quick and must not throw. A null cause gives "Unknown error".
     */
    override fun invoke(cause: Throwable?) {
        Log.d("Token request cancelled")
        callback.onError(provider.authErrorHelper.getTokenError(cause))
    }
}
