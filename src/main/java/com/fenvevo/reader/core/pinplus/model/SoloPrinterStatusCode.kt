package com.fenvevo.reader.core.pinplus.model

/**
 * Status word of the printer attached to a Solo, as the printer endpoint reports it.
 */
enum class SoloPrinterStatusCode(val status: Int) {
    OK(0x0000),
    /**
     * Bytes [0x00, 0x01] read as 1, this constant.
     */
    INCOMPATIBLE_FIRMWARE(0x0001),
    UNKNOWN(0xFFFF),
}
