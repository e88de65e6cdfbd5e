package com.fenvevo.reader.core.pinplus.model

/**
 * Status word of a transfer command as the reader's secure protocol reports it; `status` is the
 * 16-bit word as an unsigned int.
 */
enum class TransferCommandStatusCode(val status: Int) {
    OK(0x0000),
    /**
     * Two 0xFF bytes read unsigned give 65535, this value, not -1.
     */
    GENERIC_ERROR(0xFFFF),
}
