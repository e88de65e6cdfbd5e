/*
 * Converts a Retrofit Response into an ApiResponse. Successful responses yield their body, and
 * failed ones yield the message field of a JSON error body. Reading the error body can throw
 * IOException, which callers must handle.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network.extensions

import com.fenvevo.identity.auth.implementation.sso.data.network.model.ApiResponse
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

@Throws(IOException::class)
internal fun <T> Response<T>.getResponseFromBody(
    errorMessageClass: String?,
): ApiResponse<T> {
    return if (isSuccessful) {
        // A successful status with a null body is still an error. errorMessageClass only names the
        // expected type in the text, so null prints as "null".
        body()?.let {
            ApiResponse.Success(it)
        } ?: ApiResponse.Error("Server returned a malformed $errorMessageClass response")
    } else {
        getErrorFromResponse()
    }
}

@Throws(IOException::class)
internal fun <T> Response<T>.getErrorFromResponse(): ApiResponse.Error<T> {
    return errorBody()?.let {
        try {
            // A non-JSON body, or one without a "message" key, throws JSONException and gets the
            // fixed parsing-failure text.
            ApiResponse.Error(JSONObject(it.string()).getString("message"))
        } catch (exception: JSONException) {
            ApiResponse.Error("Parsing server error response failed")
        }
    } ?: ApiResponse.Error("Server returned invalid error response.")
}
