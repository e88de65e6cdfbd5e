/*
 * Stores the AppAuth AuthState as a JSON string in the private "auth" SharedPreferences file and
 * reads it back. Reads never yield null: a missing or unparseable entry becomes a fresh state from
 * FreshAuthStateProvider. Writing null stores a serialized fresh state instead of removing the
 * key.
 */
package com.fenvevo.identity.auth.implementation.sso.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.implementation.helper.FreshAuthStateProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import net.openid.appauth.AuthState
import org.json.JSONException

internal class AuthPreferencesManager @Inject constructor(
    @ApplicationContext context: Context,
    private val freshAuthStateProvider: FreshAuthStateProvider,
) : AuthStorage {

    private val sharedPreferences: SharedPreferences

    override val authState: AuthState
        get() {
            Log.v("getAuthState() called")
            // Deserializes on every access, so each read returns a new AuthState object. Changes
            // to it are lost unless passed back through setAuthState.
            return sharedPreferences.getString(PREFERENCE_AUTH_STATE_JSON, null)?.let { authStateJson ->
                try {
                    AuthState.jsonDeserialize(authStateJson)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    freshAuthStateProvider.freshAuthState
                }
            } ?: freshAuthStateProvider.freshAuthState
        }

    override fun setAuthState(state: AuthState?) {
        Log.v("setAuthState() called with: state = [$state]")
        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        sharedPreferences.edit()
            .putString(
                PREFERENCE_AUTH_STATE_JSON,
                state?.jsonSerializeString()
                    ?: freshAuthStateProvider.freshAuthState.jsonSerializeString()
            )
            .apply()
    }

    init {
        sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREFERENCE_AUTH_STATE_JSON = "authStateJson"
    }
}
