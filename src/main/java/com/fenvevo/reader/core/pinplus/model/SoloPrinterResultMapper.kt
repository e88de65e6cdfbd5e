/*
 * Turns the two-level status of a printer transfer command (the outer transfer status plus an
 * optional inner printer code) into a SoloPrinterResult. Both status mappers check the transfer
 * status first. Anything but OK yields an Error named after the transfer status, and only on OK is
 * the inner code inspected. A card reader failure skips both levels and maps straight to
 * CARD_READER_ERROR. The status string in each result is an enum name, with UNKNOWN substituted
 * when the inner code is null.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.reader.core.model.CardReaderError

object SoloPrinterResultMapper {

    /**
     * Only GENERIC_ERROR together with INCOMPATIBLE_FIRMWARE gives SOLO_FIRMWARE_NOT_SUPPORTED.
     * Any other transfer status, or a null or different printer code, gives
     * PRINTER_COMMUNICATION_ERROR.
     */
    private fun getErrorCodeForTransferCommandError(
        transferCommandStatusCode: TransferCommandStatusCode,
        soloPrinterStatusCode: SoloPrinterStatusCode?
    ): SoloPrinterResultErrorCode {
        val isSecppCommandStatusGenericError =
            transferCommandStatusCode == TransferCommandStatusCode.GENERIC_ERROR
        val isSoloPrinterIncompatibleFirmware =
            soloPrinterStatusCode == SoloPrinterStatusCode.INCOMPATIBLE_FIRMWARE

        val isError = isSecppCommandStatusGenericError && isSoloPrinterIncompatibleFirmware

        return if (isError) SoloPrinterResultErrorCode.SOLO_FIRMWARE_NOT_SUPPORTED
        else SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR
    }

    fun getSoloPrinterStatusResult(
        transferCommandStatusCode: TransferCommandStatusCode,
        soloPrinterStatusCode: SoloPrinterStatusCode?
    ): SoloPrinterResult {
        return when (transferCommandStatusCode) {
            TransferCommandStatusCode.OK -> {
                // Transfer succeeded, so the printer code decides: OK is success, and
                // INCOMPATIBLE_FIRMWARE maps to the same error code as the failed-transfer
                // firmware case.
                when (soloPrinterStatusCode) {
                    SoloPrinterStatusCode.OK -> {
                        SoloPrinterResult.Success(statusCode = soloPrinterStatusCode.name)
                    }

                    SoloPrinterStatusCode.INCOMPATIBLE_FIRMWARE -> {
                        SoloPrinterResult.Error(
                            soloPrinterStatusCode.name,
                            SoloPrinterResultErrorCode.SOLO_FIRMWARE_NOT_SUPPORTED
                        )
                    }
                    else -> {
                        // Null and every other printer code, UNKNOWN included, become
                        // PRINTER_NOT_AVAILABLE. A null code is reported under the UNKNOWN name.
                        SoloPrinterResult.Error(
                            soloPrinterStatusCode?.name
                                ?: SoloPrinterStatusCode.UNKNOWN.name,
                            SoloPrinterResultErrorCode.PRINTER_NOT_AVAILABLE
                        )
                    }
                }
            }

            else -> {
                // Here the status string is the transfer status name, even when a printer code is
                // also known.
                SoloPrinterResult.Error(
                    transferCommandStatusCode.name,
                    getErrorCodeForTransferCommandError(
                        transferCommandStatusCode,
                        soloPrinterStatusCode
                    )
                )
            }
        }
    }

    fun getSoloPrinterPrintingStatusResult(
        transferCommandStatusCode: TransferCommandStatusCode,
        soloPrinterPrintingStatusCode: SoloPrinterPrintingStatusCode?
    ): SoloPrinterResult {
        // Unlike the status mapper, any failed transfer here is PRINTER_COMMUNICATION_ERROR; the
        // printing code is not consulted.
        return if (transferCommandStatusCode != TransferCommandStatusCode.OK) {
            SoloPrinterResult.Error(
                transferCommandStatusCode.name,
                SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR
            )
        } else {
            when (soloPrinterPrintingStatusCode) {
                SoloPrinterPrintingStatusCode.OK -> {
                    SoloPrinterResult.Success(statusCode = soloPrinterPrintingStatusCode.name)
                }

                else -> {
                    // Any non-OK printing code, or null (reported as UNKNOWN), counts as a failed
                    // print.
                    SoloPrinterResult.Error(
                        soloPrinterPrintingStatusCode?.name
                            ?: SoloPrinterPrintingStatusCode.UNKNOWN.name,
                        SoloPrinterResultErrorCode.PRINTER_FAILED_TO_PRINT
                    )
                }
            }
        }
    }

    /**
     * Status string is the reader error's name; the error code is always CARD_READER_ERROR.
     */
    fun mapReaderErrorToSoloPrinterResult(
        readerError: CardReaderError
    ): SoloPrinterResult {
        return SoloPrinterResult.Error(
            readerError.name,
            SoloPrinterResultErrorCode.CARD_READER_ERROR
        )
    }
}
