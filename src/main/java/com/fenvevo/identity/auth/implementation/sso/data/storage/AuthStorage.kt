package com.fenvevo.identity.auth.implementation.sso.data.storage

import net.openid.appauth.AuthState

/** Written stand-in: where the AuthState is kept. */
interface AuthStorage {
    val authState: AuthState

    fun setAuthState(state: AuthState?)
}
