package com.fenvevo.reader.core.pinplus.model

/**
 * Status word of a print job on the printer attached to a Solo.
 */
enum class SoloPrinterPrintingStatusCode(val status: Int) {
    OK(0x0000),
    /**
     * Two 0xFF bytes read unsigned give 65535, this value, not -1.
     */
    UNKNOWN(0xFFFF),
}
