package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.android.logging.Log
import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException

/**
 * Called by AppAuth library to provide us a token and an exception if it happens.
 */
internal class TokenRefreshAction(private val continuation: CancellableContinuation<Result<String?>>) :
    AuthState.AuthStateAction {
    override fun execute(accessToken: String?, idToken: String?, ex: AuthorizationException?) {
        Log.dAndCrashTracker("Token refresh finished")
        // A non-null exception always wins, so a failure is never reported as success even if a
        // token is also passed.
        if (ex != null) {
            // negotiation for the new tokens failure
            Log.d("Failure when refreshing token")
            continuation.resume(Result.failure<String?>(ex))
        } else {
            Log.dAndCrashTracker("Success when refreshing token")
            // got fresh tokens
            continuation.resume(Result.success(accessToken))
        }
    }
}
