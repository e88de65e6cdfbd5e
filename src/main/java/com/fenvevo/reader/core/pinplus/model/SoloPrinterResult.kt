/*
 * Outcome of a Solo printer call: Success, or Error with a nullable error code; both carry a
 * status name.
 */
package com.fenvevo.reader.core.pinplus.model

sealed class SoloPrinterResult {
    data class Success(val statusCode: String = "OK") : SoloPrinterResult()

    data class Error(
        val statusCode: String = "GENERIC_ERROR",
        val errorCode: SoloPrinterResultErrorCode?
    ) : SoloPrinterResult()
}
