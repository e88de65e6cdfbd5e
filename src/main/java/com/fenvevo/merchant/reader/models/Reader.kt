package com.fenvevo.merchant.reader.models

/**
 * A card reader; Type names each reader model the app supports.
 */
class Reader {

    /**
     * A new model gets false from canBluetoothBeReset and canBluetoothBeTurnedOff unless it is
     * added there.
     */
    enum class Type {
        PIN_PLUS,
        PIN_PLUS_LITE,
        PIN_PLUS_CLESS,
        AIR,
        AIR_LITE,
        THREE_G,
        SOLO,
        SOLO_UL,
    }
}
