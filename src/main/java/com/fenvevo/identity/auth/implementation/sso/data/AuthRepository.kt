/*
 * Hands out the current AuthState from AuthStorage.
 */
package com.fenvevo.identity.auth.implementation.sso.data

import com.fenvevo.identity.auth.implementation.sso.data.storage.AuthStorage
import javax.inject.Inject
import net.openid.appauth.AuthState

/** Reads the latest AuthState from AuthStorage. */
class AuthRepository @Inject constructor(private val authStorage: AuthStorage) {
    /**
     * Goes to AuthStorage on each call and keeps no copy here.
     */
    fun getLatestAuthState(): AuthState = authStorage.authState
}
