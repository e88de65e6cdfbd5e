package com.fenvevo.reader.core.pinplus.model

/**
 * The category of a failed printer request that callers act on.
 */
enum class SoloPrinterResultErrorCode {
    /**
     * Unlike the status enums, these constants carry no numeric status word.
     */
    SOLO_FIRMWARE_NOT_SUPPORTED,
    PRINTER_COMMUNICATION_ERROR,
    PRINTER_NOT_AVAILABLE,
    PRINTER_FAILED_TO_PRINT,
    CARD_READER_ERROR,
}
