package com.fenvevo.identity.auth.api.token.provider

import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError

/** Declared only (handed in): gives an access token to its callback. */
interface TokenProvider {
    fun getToken(callback: TokenCallback)

    interface TokenCallback {
        // tokenError may be null, so handlers must not assume a message.
        fun onError(tokenError: TokenError?)

        fun onSuccess(accessToken: String)
    }
}
