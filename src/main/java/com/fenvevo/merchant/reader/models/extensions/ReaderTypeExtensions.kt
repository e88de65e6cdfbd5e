package com.fenvevo.merchant.reader.models.extensions

import com.fenvevo.merchant.reader.models.Reader

/**
 * Readers whose Bluetooth can be reset by the merchant: SOLO, THREE_G and AIR, the three that have
 * reset instructions.
 */
fun Reader.Type.canBluetoothBeReset(): Boolean =
    this == Reader.Type.SOLO || this == Reader.Type.THREE_G || this == Reader.Type.AIR

/**
 * Readers with a Bluetooth switch of their own: SOLO and THREE_G, the ones told to turn Bluetooth
 * off and on.
 */
fun Reader.Type.canBluetoothBeTurnedOff(): Boolean =
    this == Reader.Type.SOLO || this == Reader.Type.THREE_G
