/*
 * Tests the configuration client, which fetches an OpenID discovery document from a local
 * MockWebServer. The client gets a real error helper and a logging contract that records
 * unexpected-error messages. Its connection factory opens a plain HttpURLConnection. fetch runs
 * the suspend call in an Unconfined scope and pumps the main looper until a Result is captured.
 * The tests check one successful parse and one failed fetch.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network

import android.net.Uri
import com.fenvevo.identity.auth.api.contracts.AuthLoggingContract
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.identity.idleMainUntil
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.*
import net.openid.appauth.AuthorizationServiceConfiguration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationClientTest {
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val logged = mutableListOf<String>()
    private val client = ConfigurationClient(
        AuthErrorHelper(),
        object : AuthLoggingContract {
            override fun logTokenRefreshResult(isAutoRefresh: Boolean, tokenError: TokenError?) = Unit
            override fun logUnexpectedError(message: String, exception: Exception) {
                logged += message
            }
        },
        { URL(it.toString()).openConnection() as HttpURLConnection },
    )

    @After
    fun tearDown() = server.shutdown()

    private fun fetch(): Result<AuthorizationServiceConfiguration> {
        var result: Result<AuthorizationServiceConfiguration>? = null
        // Unconfined starts on the test thread, and runCatching turns a thrown failure into a
        // Result. The coroutine resumes from main-looper work, so it finishes only while
        // idleMainUntil runs.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = runCatching { client.fetchConfiguration(Uri.parse(server.url("/discovery").toString())) }
        }
        idleMainUntil { result != null }
        return result!!
    }

    @Test
    fun `a discovery document resumes the coroutine with its configuration`() {
        val base = server.url("/").toString()
        // The body holds the fields an OpenID discovery document requires, all under the server's
        // base URL.
        server.enqueue(MockResponse().setBody("""{"issuer":"$base","authorization_endpoint":"${base}authorize",
            "token_endpoint":"${base}token","jwks_uri":"${base}jwks","response_types_supported":["code"],
            "subject_types_supported":["public"],"id_token_signing_alg_values_supported":["RS256"]}"""))

        val configuration = fetch().getOrThrow()

        assertEquals("${base}token", configuration.tokenEndpoint.toString())
        // The client is expected to request exactly the path it was given.
        assertEquals("/discovery", server.takeRequest().path)
    }

    @Test
    fun `a failed fetch resumes with the helper's error and logs it once`() {
        server.enqueue(MockResponse().setResponseCode(500))

        // A 500 response fails with the error helper's message and logs exactly one unexpected
        // error.
        assertEquals("Error connecting with the server", fetch().exceptionOrNull()?.message)
        assertEquals(1, logged.size)
    }
}
