package com.fenvevo.reader.core.model

/**
 * How a card reader is connected; its name is what the reader preferences store.
 */
enum class ConnectionMode {
    /**
     * The name is stored, so a renamed constant no longer matches saved preferences.
     */
    CABLE,
    BLUETOOTH_SMART,
}
