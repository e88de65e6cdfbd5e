/*
 * Checks the network extension functions that turn Retrofit responses and thrown exceptions into
 * ApiResponse values. A success body becomes data, and the message field of an error body's JSON
 * becomes the text of an Error. Connection failures and other exceptions map to fixed texts. The
 * message helper casts to ApiResponse.Error, so a case that wrongly yields data fails with a
 * ClassCastException.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network

import com.fenvevo.identity.auth.implementation.sso.data.network.extensions.getErrorFromResponse
import com.fenvevo.identity.auth.implementation.sso.data.network.extensions.getResponseFromBody
import com.fenvevo.identity.auth.implementation.sso.data.network.extensions.handleUnexpectedError
import com.fenvevo.identity.auth.implementation.sso.data.network.model.ApiResponse
import java.net.ConnectException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkExtensionsTest {

    private fun message(response: ApiResponse<*>) = (response as ApiResponse.Error).message

    /**
     * Every error case here uses status 400, and the assertions look only at the text derived from
     * the body.
     */
    private fun error(body: String) = Response.error<String>(400, body.toResponseBody())

    @Test
    fun `retrofit responses and exceptions become api responses`() {
        assertEquals("token", Response.success("token").getResponseFromBody("Token").dataOrNull())
        assertEquals("Bad code", message(error("""{"message":"Bad code"}""").getResponseFromBody("Token")))
        assertEquals("Error connecting with the server", message(handleUnexpectedError<String>(ConnectException())))
        assertEquals("Unknown error", message(handleUnexpectedError<String>(IllegalStateException())))
    }

    @Test
    fun `no body on success and no message on error are errors of their own`() {
        // A success with a null body is an error whose text includes the name passed in, here
        // "Token".
        assertEquals(
            "Server returned a malformed Token response",
            message(Response.success<String>(null).getResponseFromBody("Token")),
        )
        // A JSON body with no message field, such as {"code":1}, gives the parse-failure text
        // instead of an empty message.
        assertEquals("Parsing server error response failed", message(error("""{"code":1}""").getErrorFromResponse()))
    }
}
