package com.fenvevo.identity.auth.implementation.sso.data.storage

import net.openid.appauth.AuthState

/** Where the AuthState is kept. */
interface AuthStorage {
    val authState: AuthState

    fun setAuthState(state: AuthState?)
}
