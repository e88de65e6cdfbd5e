package com.fenvevo.identity.auth.implementation.token

import com.fenvevo.identity.auth.api.contracts.AuthLoggingContract
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.token.provider.TokenProvider
import com.fenvevo.identity.auth.implementation.helper.TaskScheduler
import com.fenvevo.identity.auth.implementation.sso.data.AuthRepository
import com.fenvevo.identity.auth.implementation.sso.data.storage.AuthStorage
import com.fenvevo.identity.authState
import com.fenvevo.identity.idleMainUntil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Delayed
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRefreshTokenProviderTest {
    private val executor = ScheduledThreadPoolExecutor(1)
    private val scope = CoroutineScope(Dispatchers.Default)
    @Volatile
    private var state: AuthState = authState(expiresAt = System.currentTimeMillis() + 300)
    private val storage = object : AuthStorage {
        override val authState get() = state
        override fun setAuthState(state: AuthState?) = Unit
    }
    private var answer: (TokenProvider.TokenCallback) -> Unit = {}
    private var tokenRequests = 0
    private val tokenProvider = object : TokenProvider {
        override fun getToken(callback: TokenProvider.TokenCallback) {
            tokenRequests++
            answer(callback)
        }
    }
    private val logged = CopyOnWriteArrayList<TokenError?>()
    private val logger = object : AuthLoggingContract {
        override fun logTokenRefreshResult(isAutoRefresh: Boolean, tokenError: TokenError?) {
            logged += tokenError
        }
        override fun logUnexpectedError(message: String, exception: Exception) = Unit
    }
    private val provider =
        AppRefreshTokenProvider(tokenProvider, TaskScheduler(executor), AuthRepository(storage), logger)
    private val tokens = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        scope.cancel()
        executor.shutdownNow()
    }

    private fun subscribe() = scope.launch { provider.observeTokenRefresh().collect { tokens += it } }

    private fun delays() = executor.queue.map { (it as Delayed).getDelay(TimeUnit.MILLISECONDS) }

    @Test
    fun `observing refreshes at expiry, emits the token and schedules the next refresh`() {
        answer = {
            state = authState(expiresAt = System.currentTimeMillis() + 60_000)
            it.onSuccess("fresh")
        }

        subscribe()
        idleMainUntil { executor.queue.size == 1 }
        assertTrue(delays().single() in 0..300)
        subscribe()

        idleMainUntil { tokens.size == 2 }
        assertEquals(listOf("fresh", "fresh"), tokens)
        assertEquals(listOf<TokenError?>(null), logged)
        assertEquals(1, tokenRequests)
        assertTrue(delays().single() in 50_000..60_000)
    }

    @Test
    fun `an error is logged and nothing is rescheduled`() {
        answer = { it.onError(TokenError("expired")) }

        subscribe()

        idleMainUntil { logged.isNotEmpty() }
        assertEquals(listOf(TokenError("expired")), logged)
        assertEquals(0, executor.queue.size)
        assertTrue(tokens.isEmpty())
    }

    @Test
    fun `nothing is scheduled without subscribers or without an expiry`() {
        provider.startRefreshTokenIfNeeded()
        assertEquals(0, executor.queue.size)

        state = AuthState()
        subscribe()
        Thread.sleep(100)
        assertEquals(0, executor.queue.size)
    }
}
