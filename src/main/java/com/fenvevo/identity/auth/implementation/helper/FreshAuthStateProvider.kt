package com.fenvevo.identity.auth.implementation.helper

import javax.inject.Inject
import net.openid.appauth.AuthState

/** Gives a new, unauthorized AuthState each time. */
class FreshAuthStateProvider @Inject constructor() {
    /**
     * A getter, so each read builds a new AuthState and none is shared.
     */
    val freshAuthState: AuthState
        get() = AuthState()
}
