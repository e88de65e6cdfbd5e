/*
 * Parses the reader's byte reply to a transfer command into typed status codes during
 * construction. The init block runs parseMessage, which strips the 5 header bytes and reads the
 * secpp status from the first two remaining bytes. It then reads the endpoint status from bytes
 * 4..5. The endpoint status is stored as a printer status or a printing status depending on the
 * action. Callers read results through the getters; the field unrelated to the action stays null.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.android.logging.Log
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.readercommands.TransferCommand
import com.fenvevo.reader.core.utils.HexUtils
import javax.inject.Inject

class TransferCommandResponse @Inject constructor(
    private val action: TransferCommand.TransferAction,
    readerResponse: ReaderResponse
) {

    /**
     * Set only for GetSoloPrinterStatus; null for every other action.
     */
    var soloPrinterStatusCode: SoloPrinterStatusCode? = null
        private set

    @Suppress("MagicNumber")
    private val headersLength: Int by lazy {
        SEC_PP_HEADERS_LENGTH + MODULE_ID_LENGTH + SEQUENCE_NUMBER_LENGTH + COMMAND_ID_LENGTH
    }

    /**
     * Assigned inside init, so it is set whenever construction completes.
     */
    private lateinit var secppCommandStatus: TransferCommandStatusCode

    val secppStatusCode: TransferCommandStatusCode
        get() = secppCommandStatus
    private var printingStatusCode: SoloPrinterPrintingStatusCode? = null

    val soloPrintingStatusCode: SoloPrinterPrintingStatusCode?
        get() = printingStatusCode

    init {
        parseMessage(readerResponse.bytes)
    }

    /**
     * Needs at least 6 stripped bytes (2 status, 2 endpoint, 2 endpoint status). Shorter replies
     * give -1, which then flows into the code lookups.
     */
    private fun getEndpointStatus(message: ByteArray): Int {
        return if (message.size < SEC_PP_STATUS_LENGTH + ENDPOINT_LENGTH +
            ENDPOINT_STATUS_LENGTH
        ) {
            Log.w("Message too short to parse endpoint status. Returning -1.")
            -1
        } else {
            // Offset is 2 + 2 = 4, so the endpoint status is stripped bytes 4..5.
            val offset = SEC_PP_STATUS_LENGTH + ENDPOINT_LENGTH
            val endpointStatusBytes = message.copyOfRange(
                offset,
                offset + ENDPOINT_STATUS_LENGTH
            )
            HexUtils.binaryBsToInt(endpointStatusBytes)
        }
    }

    /**
     * Has no length check: fewer than two stripped bytes makes copyOfRange throw, failing
     * construction.
     */
    private fun getSecppStatus(message: ByteArray): Int {
        return HexUtils.binaryBsToInt(message.copyOfRange(0, SEC_PP_STATUS_LENGTH))
    }

    /**
     * Scans the enum for the first matching status value. No match becomes GENERIC_ERROR, with the
     * raw value logged.
     */
    private fun getTransferCommandStatusCode(status: Int): TransferCommandStatusCode {
        return TransferCommandStatusCode.values().firstOrNull {
            it.status == status
        } ?: run {
            TransferCommandStatusCode.GENERIC_ERROR.also {
                Log.w(
                    "Unable to retrieve transfer command status code [ ${
                    toHexString(
                        status
                    )
                    } ]. Falling back to $it"
                )
            }
        }
    }

    @Suppress("LongMethod")
    private fun parseMessage(message: ByteArray) {
        val raw = stripHeaders(message)

        secppCommandStatus = getTransferCommandStatusCode(getSecppStatus(raw))

        // Read for every action, even those that discard it.
        val endpointStatus = getEndpointStatus(raw)

        // Other actions keep only the secpp status.
        when (action) {
            is TransferCommand.TransferAction.GetSoloPrinterStatus -> {
                soloPrinterStatusCode = getSoloPrinterStatusCode(endpointStatus)
            }

            is TransferCommand.TransferAction.PrintReceipt -> {
                printingStatusCode = getPrintingStatusCode(endpointStatus)
            }

            else -> Unit
        }
    }

    /**
     * A reply shorter than 5 bytes makes copyOfRange throw; exactly 5 bytes yields an empty array.
     */
    private fun stripHeaders(bytes: ByteArray): ByteArray {
        return bytes.copyOfRange(headersLength, bytes.size)
    }

    /**
     * Negative values such as the -1 sentinel print in decimal, others in hex.
     */
    private fun toHexString(value: Int): String = if (value < 0) {
        "$value"
    } else {
        HexUtils.intToHexString(value)
    }

    private fun getSoloPrinterStatusCode(status: Int): SoloPrinterStatusCode {
        return SoloPrinterStatusCode.values().firstOrNull {
            it.status == status
        } ?: run {
            SoloPrinterStatusCode.UNKNOWN.also {
                Log.w(
                    "Unable to retrieve solo printer status code [ ${toHexString(status)} ]. " +
                        "Falling back to $it"
                )
            }
        }
    }

    private fun getPrintingStatusCode(status: Int): SoloPrinterPrintingStatusCode {
        return SoloPrinterPrintingStatusCode.values().firstOrNull {
            it.status == status
        } ?: run {
            SoloPrinterPrintingStatusCode.UNKNOWN.also {
                Log.w(
                    "Unable to retrieve printing status code [ ${toHexString(status)} ]. " +
                        "Falling back to $it"
                )
            }
        }
    }

    /**
     * Byte widths of the reply layout; the first four listed sum to the 5 stripped header bytes.
     */
    private companion object {
        const val SEQUENCE_NUMBER_LENGTH = 1

        const val COMMAND_ID_LENGTH = 1

        const val MODULE_ID_LENGTH = 1

        const val SEC_PP_HEADERS_LENGTH = 2

        const val SEC_PP_STATUS_LENGTH = 2

        const val ENDPOINT_LENGTH = 2

        const val ENDPOINT_STATUS_LENGTH = 2
    }
}
