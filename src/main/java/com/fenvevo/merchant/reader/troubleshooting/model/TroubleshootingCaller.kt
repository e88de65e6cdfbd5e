package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * Where troubleshooting was opened from.
 */
enum class TroubleshootingCaller {
    /**
     * Navigation receives one of these for reader selection and reader not found.
     */
    CHECKOUT,
    SETTINGS,
}
