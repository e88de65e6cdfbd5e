/*
 * Builds TransferCommandResponse objects from a fixed five-byte header plus payload bytes, and
 * checks the transfer, printer and printing status codes decoded from them. It then checks how
 * SoloPrinterResultMapper turns status pairs and reader errors into SoloPrinterResult.Error
 * values, and looks up status words in EnterTipCommandStatusCodeHelper. The cases show which
 * fields each TransferAction decodes, that unrecognised values fall back instead of throwing, and
 * that replies too short to decode do throw.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.reader.core.model.CardReaderError
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.readercommands.TransferCommand.TransferAction
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderProtocolTest {

    private val header = byteArrayOf(0x01, 0x02, 0x03, 0x04, 0x05)

    /**
     * toByte keeps the low eight bits of each Int, and the payload follows the five header bytes,
     * so reply(a, 0, 0, 0) is an eight-byte response.
     */
    private fun reply(action: TransferAction, vararg payload: Int) =
        TransferCommandResponse(action, ReaderResponse(header + ByteArray(payload.size) { payload[it].toByte() }))

    @Test
    fun statusReplyOfAnIncompatiblePrinterMapsToFirmwareNotSupported() {
        // The leading payload bytes 0, 0 give the OK transfer status. GetSoloPrinterStatus decodes
        // the printer status and leaves the printing status null; PrintReceipt does the reverse.
        val response = reply(TransferAction.GetSoloPrinterStatus, 0, 0, 0x12, 0x34, 0, 1)

        assertEquals(TransferCommandStatusCode.OK, response.secppStatusCode)
        assertEquals(SoloPrinterStatusCode.INCOMPATIBLE_FIRMWARE, response.soloPrinterStatusCode)
        assertNull(response.soloPrintingStatusCode)
        // With an OK transfer, the Error carries the printer status name. With GENERIC_ERROR it
        // carries the transfer status name, even for INCOMPATIBLE_FIRMWARE, and with a null
        // printer status it carries UNKNOWN.
        assertEquals(
            SoloPrinterResult.Error("INCOMPATIBLE_FIRMWARE", SoloPrinterResultErrorCode.SOLO_FIRMWARE_NOT_SUPPORTED),
            SoloPrinterResultMapper.getSoloPrinterStatusResult(response.secppStatusCode, response.soloPrinterStatusCode),
        )
    }

    @Test
    fun enterTipStatusWordsAndUnknownFallBack() {
        // Status words are passed as Int; 65451 and 65534 have named codes, while any other value,
        // such as 7, gives GENERIC_ERROR.
        assertEquals(EnterTipCommandStatusCode.BAD_PARAM, EnterTipCommandStatusCodeHelper.getStatusCode(65451))
        assertEquals(EnterTipCommandStatusCode.TIMEOUT, EnterTipCommandStatusCodeHelper.getStatusCode(65534))
        assertEquals(EnterTipCommandStatusCode.GENERIC_ERROR, EnterTipCommandStatusCodeHelper.getStatusCode(7))
    }

    @Test
    fun printingReplyAndUnknownWordsFallBack() {
        val printed = reply(TransferAction.PrintReceipt, 0, 0, 0, 0, 0, 0)
        assertEquals(SoloPrinterPrintingStatusCode.OK, printed.soloPrintingStatusCode)
        assertNull(printed.soloPrinterStatusCode)

        // The leading bytes 0x12, 0x34 give GENERIC_ERROR, and the unrecognised trailing pair
        // gives the printing status UNKNOWN instead of an exception.
        val unknown = reply(TransferAction.PrintReceipt, 0x12, 0x34, 0, 0, 0x55, 0x66)
        assertEquals(TransferCommandStatusCode.GENERIC_ERROR, unknown.secppStatusCode)
        assertEquals(SoloPrinterPrintingStatusCode.UNKNOWN, unknown.soloPrintingStatusCode)
    }

    @Test
    fun repliesWithoutEndpointStatusGiveUnknownAndTooShortOnesThrow() {
        // With only three payload bytes the transfer status is still read as OK, but with no
        // endpoint status the printer status is UNKNOWN.
        val noEndpoint = reply(TransferAction.GetSoloPrinterStatus, 0, 0, 0)
        assertEquals(TransferCommandStatusCode.OK, noEndpoint.secppStatusCode)
        assertEquals(SoloPrinterStatusCode.UNKNOWN, noEndpoint.soloPrinterStatusCode)

        // Three bytes is shorter than the header, and six bytes leaves a single payload byte; both
        // must throw, and either exception type is accepted.
        for (size in listOf(3, 6)) {
            val thrown = runCatching {
                TransferCommandResponse(TransferAction.PrintReceipt, ReaderResponse(ByteArray(size)))
            }.exceptionOrNull()
            assertEquals(true, thrown is IndexOutOfBoundsException || thrown is IllegalArgumentException)
        }
    }

    @Test
    fun transferFailuresBlameFirmwareOnlyForAGenericErrorOfAnIncompatiblePrinter() {
        val generic = TransferCommandStatusCode.GENERIC_ERROR
        fun error(status: String, code: SoloPrinterResultErrorCode) = SoloPrinterResult.Error(status, code)
        assertEquals(
            error("GENERIC_ERROR", SoloPrinterResultErrorCode.SOLO_FIRMWARE_NOT_SUPPORTED),
            SoloPrinterResultMapper.getSoloPrinterStatusResult(generic, SoloPrinterStatusCode.INCOMPATIBLE_FIRMWARE),
        )
        // A failed transfer with an OK printer status is blamed on communication, not on the
        // firmware.
        assertEquals(
            error("GENERIC_ERROR", SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR),
            SoloPrinterResultMapper.getSoloPrinterStatusResult(generic, SoloPrinterStatusCode.OK),
        )
        // An OK transfer with a null status gives PRINTER_NOT_AVAILABLE for a status request and
        // PRINTER_FAILED_TO_PRINT for printing.
        assertEquals(
            error("UNKNOWN", SoloPrinterResultErrorCode.PRINTER_NOT_AVAILABLE),
            SoloPrinterResultMapper.getSoloPrinterStatusResult(TransferCommandStatusCode.OK, null),
        )
        assertEquals(
            error("GENERIC_ERROR", SoloPrinterResultErrorCode.PRINTER_COMMUNICATION_ERROR),
            SoloPrinterResultMapper.getSoloPrinterPrintingStatusResult(generic, SoloPrinterPrintingStatusCode.OK),
        )
        assertEquals(
            error("UNKNOWN", SoloPrinterResultErrorCode.PRINTER_FAILED_TO_PRINT),
            SoloPrinterResultMapper.getSoloPrinterPrintingStatusResult(TransferCommandStatusCode.OK, null),
        )
        assertEquals(
            error("TIMEOUT", SoloPrinterResultErrorCode.CARD_READER_ERROR),
            SoloPrinterResultMapper.mapReaderErrorToSoloPrinterResult(CardReaderError.TIMEOUT),
        )
    }
}
