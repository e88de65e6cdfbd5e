/*
 * Drives AppAuthTokenProvider against an AuthorizationService subclass that captures token
 * requests instead of sending them, so each test decides when and how a refresh completes. Storage
 * is an in-memory AuthState that starts expired (expiresAt 0), and the callback appends each token
 * or error to results. The cases cover refreshing an expired token and saving it, getTokenResult
 * failing before any request when there is no refresh token, and a cancelled pending request
 * reporting a TokenError.
 */
package com.fenvevo.identity.auth.implementation.token

import android.content.Context
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.identity.auth.implementation.sso.data.storage.AuthStorage
import com.fenvevo.identity.authState
import com.fenvevo.identity.idleMainUntil
import kotlinx.coroutines.*
import net.openid.appauth.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppAuthTokenProviderTest {

    /** Holds each token request; the test answers it. */
    private class HeldTokenService(context: Context) : AuthorizationService(context) {
        /**
         * Both fields stay null until performTokenRequest runs, which lets a test check whether
         * any request was made.
         */
        var request: TokenRequest? = null
        var callback: TokenResponseCallback? = null

        override fun performTokenRequest(request: TokenRequest, auth: ClientAuthentication, callback: TokenResponseCallback) {
            this.request = request
            this.callback = callback
        }
    }

    private val service = HeldTokenService(RuntimeEnvironment.getApplication())
    private var stored: AuthState = authState(expiresAt = 0L)
    private val provider = AppAuthTokenProvider(service, object : AuthStorage {
        override val authState get() = stored
        override fun setAuthState(state: AuthState?) {
            // Replaces the shared stored state so that assertions can read what the provider
            // saved.
            stored = state!!
        }
    }, AuthErrorHelper())
    private val results = mutableListOf<Any?>()
    private val callback = object : TokenProvider.TokenCallback {
        override fun onError(tokenError: TokenError?) {
            results += tokenError
        }
        override fun onSuccess(accessToken: String) {
            results += accessToken
        }
    }

    @Test
    fun `an expired token is refreshed and the fresh one is given`() {
        provider.getToken(callback)
        // Waits until the held service has captured the callback, before the test answers it.
        idleMainUntil { service.callback != null }

        assertEquals("refresh", service.request?.refreshToken)
        // Answers as the server would, with a token valid for one hour (3,600,000 ms past now).
        service.callback!!.onTokenRequestCompleted(
            TokenResponse.Builder(service.request!!).setAccessToken("fresh")
                .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build(),
            null,
        )

        idleMainUntil { results.isNotEmpty() }
        assertEquals(listOf("fresh"), results)
        assertEquals("fresh", stored.accessToken)
    }

    @Test
    fun `an authorization exception gives the failure`() {
        var result: Result<String?>? = null
        // Dispatchers.Unconfined runs the coroutine on this thread until its first suspension, so
        // result is already set when getTokenResult fails without suspending.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = getTokenResult(authState(expiresAt = 0L, refreshToken = null), provider, callback)
        }

        assertTrue(result?.exceptionOrNull() is AuthorizationException)
        // No request was captured, so the failure came before any network call.
        assertNull(service.request)
    }

    @Test
    fun `cancelling a pending request tells the callback`() {
        // With Unconfined, the launch runs up to its wait on the held request, so the request is
        // already captured on the next line.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { getTokenResult(stored, provider, callback) }
        assertEquals("refresh", service.request?.refreshToken)

        // Cancelling while the request is still unanswered must deliver exactly one TokenError
        // with a non-empty message.
        job.cancel()

        assertTrue((results.single() as TokenError).message!!.isNotEmpty())
    }
}
