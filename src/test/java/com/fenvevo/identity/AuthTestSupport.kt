/*
 * Shared helpers for the identity tests. One builds an authorized AppAuth AuthState whose expiry
 * and refresh token are chosen by the caller. The other pumps the main looper until a condition
 * holds.
 */
package com.fenvevo.identity

import android.net.Uri
import android.os.Looper
import net.openid.appauth.*
import org.robolectric.Shadows.shadowOf

/** An authorized AuthState whose access token expires at [expiresAt]. */
fun authState(expiresAt: Long?, refreshToken: String? = "refresh"): AuthState {
    // The objects are built in a chain, so the token response belongs to an exchange request made
    // from the authorization response.
    val config = AuthorizationServiceConfiguration(Uri.parse("https://auth.test/a"), Uri.parse("https://auth.test/t"))
    val request = AuthorizationRequest.Builder(config, "client", ResponseTypeValues.CODE, Uri.parse("app:/cb")).build()
    val response = AuthorizationResponse.Builder(request).setAuthorizationCode("code").build()
    val token = TokenResponse.Builder(response.createTokenExchangeRequest()).setAccessToken("access")
        .setAccessTokenExpirationTime(expiresAt).setRefreshToken(refreshToken).build()
    return AuthState(response, token, null)
}

/** Runs the main looper until [done] holds (AppAuth and Dispatchers.Main answer there). */
fun idleMainUntil(done: () -> Boolean) {
    // Gives up after 5 seconds: check throws IllegalStateException with "timed out".
    val deadline = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post their results between idles.
        Thread.sleep(5)
    }
}
