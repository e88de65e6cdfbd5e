/*
 * Exercises the scheduled refresh in AppRefreshTokenProvider. Collectors of observeTokenRefresh
 * cause a refresh task to be queued on a single-thread ScheduledThreadPoolExecutor, timed to the
 * stored token's expiry. The fake TokenProvider answers through the swappable answer lambda, and
 * each refresh result is recorded through AuthLoggingContract. The stored AuthState is rebuilt
 * from expiresIn on every read, and delays() reads how long each queued task still waits. tearDown
 * cancels the collecting scope and stops the executor.
 */
package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.identity.auth.api.contracts.AuthLoggingContract
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import com.fenvevo.identity.auth.implementation.helper.TaskScheduler
import com.fenvevo.identity.auth.implementation.sso.data.AuthRepository
import com.fenvevo.identity.auth.implementation.sso.data.storage.AuthStorage
import com.fenvevo.identity.authState
import com.fenvevo.identity.idleMainUntil
import java.util.concurrent.*
import kotlinx.coroutines.*
import net.openid.appauth.AuthState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRefreshTokenProviderTest {
    /**
     * With one worker thread, each scheduled refresh sits in the queue until it is due, where the
     * test can inspect it.
     */
    private val executor = ScheduledThreadPoolExecutor(1)
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /** The stored token expires this long after it is read; null: no token. */
    @Volatile
    private var expiresIn: Long? = 300
    private var answer: (TokenProvider.TokenCallback) -> Unit = {}
    /**
     * Thread-safe lists, since the executor thread and the test thread both append and read.
     */
    private val logged = CopyOnWriteArrayList<TokenError?>()
    private val tokens = CopyOnWriteArrayList<String>()
    private val provider = AppRefreshTokenProvider(
        tokenProvider = object : TokenProvider {
            override fun getToken(callback: TokenProvider.TokenCallback) = answer(callback)
        },
        taskScheduler = TaskScheduler(executor),
        repository = AuthRepository(object : AuthStorage {
            // The expiry is fresh on each read: 300 means the token expires 300 ms after it is
            // read, and null gives an empty AuthState with no expiry.
            override val authState get() = expiresIn?.let { authState(System.currentTimeMillis() + it) } ?: AuthState()
            override fun setAuthState(state: AuthState?) = Unit
        }),
        identityObservabilityLogger = object : AuthLoggingContract {
            override fun logTokenRefreshResult(isAutoRefresh: Boolean, tokenError: TokenError?) {
                logged += tokenError
            }
            override fun logUnexpectedError(message: String, exception: Exception) = Unit
        },
    )

    @After
    fun tearDown() {
        scope.cancel()
        executor.shutdownNow()
    }

    private fun subscribe() = scope.launch { provider.observeTokenRefresh().collect { tokens += it } }

    /**
     * Remaining delay in milliseconds of each queued task. The cast relies on the executor's
     * queued tasks implementing Delayed.
     */
    private fun delays() = executor.queue.map { (it as Delayed).getDelay(TimeUnit.MILLISECONDS) }

    @Test
    fun `observing refreshes at expiry, emits the token and schedules the next refresh`() {
        answer = {
            expiresIn = 60_000
            it.onSuccess("fresh")
        }

        subscribe()
        // With expiresIn 300, the first subscriber queues exactly one refresh, due within 0 to 300
        // ms.
        assertTrue(delays().single() in 0..300)
        // A second subscriber joining before the refresh fires adds no second task.
        subscribe()

        // Waits for both emissions and for the follow-up refresh to be queued.
        idleMainUntil { tokens.size == 2 && executor.queue.isNotEmpty() }
        assertEquals(listOf("fresh", "fresh"), tokens)
        // Only one refresh ran, so only one log entry with no error, even though two collectors
        // received the token.
        assertEquals(listOf<TokenError?>(null), logged)
        // The answer moved expiry to 60,000 ms. The range allows for time already passed and for a
        // refresh set somewhat before expiry.
        assertTrue(delays().single() in 50_000..60_000)
    }

    @Test
    fun `an error is logged and nothing is rescheduled`() {
        answer = { it.onError(TokenError("expired")) }

        subscribe()

        idleMainUntil { logged.isNotEmpty() }
        assertEquals(listOf(TokenError("expired")), logged)
        // A failed refresh leaves no task in the queue.
        assertEquals(listOf<Long>(), delays())
    }

    @Test
    fun `nothing is scheduled without subscribers or without an expiry`() {
        // With no collector, a request to refresh schedules nothing.
        provider.startRefreshTokenIfNeeded()
        assertEquals(0, executor.queue.size)

        // A token without an expiry gives no time to schedule at, even with a subscriber.
        expiresIn = null
        subscribe()
        assertEquals(0, executor.queue.size)
    }
}
