/*
 * Checks that AuthPreferencesManager round-trips an AppAuth AuthState through shared preferences.
 * When nothing usable is stored, or null is written, the manager falls back to an unauthorized
 * state from FreshAuthStateProvider.
 */
package com.fenvevo.identity.auth.implementation.sso.data.storage

import android.content.Context
import com.fenvevo.identity.auth.implementation.helper.FreshAuthStateProvider
import com.fenvevo.identity.authState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthPreferencesManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = AuthPreferencesManager(context, FreshAuthStateProvider())

    @Test
    fun `a stored auth state is restored and null stores a fresh one`() {
        val state = authState(expiresAt = 1_000L)

        manager.setAuthState(state)
        // The states are compared through jsonSerializeString so that the restored instance is
        // matched by content, not identity.
        assertEquals(state.jsonSerializeString(), manager.authState.jsonSerializeString())

        manager.setAuthState(null)
        assertFalse(manager.authState.isAuthorized)
    }

    @Test
    fun `nothing stored or corrupt json gives a fresh state`() {
        assertFalse(manager.authState.isAuthorized)
        // Writes malformed JSON straight into the "auth" file under "authStateJson" to make the
        // stored value corrupt. The commit finishes the write before the next read.
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
            .putString("authStateJson", "{not json").commit()
        assertFalse(manager.authState.isAuthorized)
    }
}
