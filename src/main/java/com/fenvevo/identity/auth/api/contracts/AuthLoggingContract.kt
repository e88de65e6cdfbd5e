package com.fenvevo.identity.auth.api.contracts

import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError

/** Declared only (handed in): the sign-in library's observability logger. */
interface AuthLoggingContract {
    /** A null tokenError means the refresh succeeded. */
    fun logTokenRefreshResult(isAutoRefresh: Boolean, tokenError: TokenError?)

    /**
     * The exception is required, so a failure with no throwable needs one made for it.
     */
    fun logUnexpectedError(message: String, exception: Exception)
}
