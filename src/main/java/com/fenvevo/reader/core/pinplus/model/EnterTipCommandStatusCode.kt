package com.fenvevo.reader.core.pinplus.model

/**
 * Status words of the reader's enter-tip command; `status` is the 16-bit word as an unsigned int.
 */
enum class EnterTipCommandStatusCode(val status: Int) {
    OK(0x0000),
    /**
     * HexUtils.binaryBsToInt of [0xFF, 0xFA] gives 65530, which matches BAD_COMMAND.
     */
    BAD_COMMAND(0xFFFA),
    BAD_PARAM(0xFFAB),
    COMMAND_ABORTED(0xFF8E),
    NO_CONFIG(0xFF73),
    NO_SPACE_LCD(0xFFF6),
    TIMEOUT(0xFFFE),
    GENERIC_ERROR(0xFFFF),
}
