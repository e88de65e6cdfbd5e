/*
 * Keeps a shared stream of access tokens refreshed for as long as something observes it.
 * Subscribing through observeTokenRefresh calls startRefreshTokenIfNeeded, which schedules one
 * delayed getToken call at the stored expiration time. Each success emits the new token and
 * schedules the next refresh, so the chain continues while subscribers remain.
 */
package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.api.contracts.AuthLoggingContract
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.token.provider.RefreshTokenProvider
import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import com.fenvevo.identity.auth.implementation.helper.TaskScheduler
import com.fenvevo.identity.auth.implementation.sso.data.AuthRepository
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription

class AppRefreshTokenProvider @Inject constructor(
    val tokenProvider: TokenProvider,
    private val taskScheduler: TaskScheduler,
    private val repository: AuthRepository,
    internal val identityObservabilityLogger: AuthLoggingContract,
) : RefreshTokenProvider {
    /**
     * Holds the pending refresh. A future whose remaining delay is zero or less no longer counts
     * as pending.
     */
    private var taskScheduled: ScheduledFuture<*>? = null

    /**
     * Replays the latest token to new subscribers. With replay 1 and DROP_OLDEST, tryEmit replaces
     * the buffered value instead of failing.
     */
    internal val refreshToken: MutableSharedFlow<String> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private fun hasScheduledTask(): Boolean {
        // A null future gives 0, so no task is reported. For example, a future with 1500 ms left
        // returns true.
        return (taskScheduled?.getDelay(TimeUnit.MILLISECONDS) ?: 0) > 0
    }

    private fun hasSubscribers(): Boolean {
        return refreshToken.subscriptionCount.value > 0
    }

    override fun observeTokenRefresh(): SharedFlow<String> {
        return refreshToken
            .onSubscription {
                Log.d("Start observing auto token refresh.")
                startRefreshTokenIfNeeded()
            }
    }

    internal fun startRefreshTokenIfNeeded() {
        // A missing expiration becomes 0, which makes the window negative, so nothing is
        // scheduled. For example, an expiry 60000 ms from now gives a 60000 ms delay.
        val expirationDate = repository.getLatestAuthState().accessTokenExpirationTime ?: 0
        val refreshTokenWindow = expirationDate - System.currentTimeMillis()
        // Skipping while a future is still pending keeps one refresh queued even when several
        // collectors subscribe.
        if (hasSubscribers() && refreshTokenWindow >= 0 && !hasScheduledTask()) {
            // Refresh once the current access token expires, then reschedule on success
            taskScheduled = taskScheduler.schedule(refreshTokenWindow) {
                tokenProvider.getToken(object : TokenProvider.TokenCallback {
                    override fun onError(tokenError: TokenError?) {
                        Log.d("Error on auto-refresh token. Error: ${tokenError?.message}")
                        identityObservabilityLogger.logTokenRefreshResult(true, tokenError)
                    }

                    override fun onSuccess(accessToken: String) {
                        Log.d("Token refreshed with success.")
                        identityObservabilityLogger.logTokenRefreshResult(true, null)
                        refreshToken.tryEmit(accessToken)
                        // By now the task's delay has elapsed, so a new refresh is scheduled from
                        // the expiration read again from the repository.
                        startRefreshTokenIfNeeded()
                    }
                })
            }
        }
    }
}
