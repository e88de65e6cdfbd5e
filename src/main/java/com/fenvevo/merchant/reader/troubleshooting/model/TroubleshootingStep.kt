package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * The troubleshooting screens; the two instruction screens are reached from within the flow, not
 * started directly.
 */
enum class TroubleshootingStep {
    READER_SELECTION,
    READER_NOT_FOUND,
    BT_RESET_OPTION,
    BT_CONNECTION_FAILURE,
    /**
     * Navigation has no method for these two steps.
     */
    BT_RESET_INSTRUCTIONS,
    BT_SETUP_INSTRUCTIONS,
}
