/*
 * Maps an exception thrown during a network call to an ApiResponse.Error, after logging it.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network.extensions

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.implementation.sso.data.network.model.ApiResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal fun <T> handleUnexpectedError(ex: Exception): ApiResponse.Error<T> {
    Log.v("handleUnexpectedError() for $ex")
    // Timeouts, unresolved hosts and refused connections get the connectivity message. Any other
    // exception type falls into the generic one.
    return if (ex is SocketTimeoutException || ex is UnknownHostException || ex is ConnectException) {
        ApiResponse.Error("Error connecting with the server")
    } else {
        ApiResponse.Error("Unknown error")
    }
}
