package com.fenvevo.identity.auth.implementation.helper

import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import javax.inject.Inject
import net.openid.appauth.AuthorizationException

/**
 * Turns AppAuth failures into the errors the sign-in flow and token callers
 * get, with the same messages as the network extensions.
 */
class AuthErrorHelper @Inject constructor() {

    fun getLoginFlowErrorFromException(ex: AuthorizationException?): Exception {
        // Network failures get a fixed message. Others use AppAuth's description, or "Unknown
        // error" when it or ex is null.
        val message = if (ex == AuthorizationException.GeneralErrors.NETWORK_ERROR) {
            "Error connecting with the server"
        } else {
            ex?.errorDescription ?: "Unknown error"
        }
        // The AppAuth exception stays as the cause and may be null.
        return Exception(message, ex)
    }

    /**
     * A null throwable or a null message both give "Unknown error".
     */
    fun getTokenError(throwable: Throwable?): TokenError =
        TokenError(throwable?.message ?: "Unknown error")
}
