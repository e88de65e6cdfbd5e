package com.fenvevo.identity.auth.implementation.sso.data.network.model

/**
 * Result of a network call: either the received data or an error message.
 */
internal sealed class ApiResponse<T> {

    /**
     * Drops the error message, so callers that need the reason must match on Error themselves.
     */
    fun dataOrNull() = when (this) {
        is Success<T> -> data
        is Error<T> -> null
    }

    class Success<T>(val data: T) : ApiResponse<T>()
    class Error<T>(val message: String) : ApiResponse<T>()

}
