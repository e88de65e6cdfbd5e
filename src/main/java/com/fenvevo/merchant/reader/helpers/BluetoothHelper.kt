package com.fenvevo.merchant.reader.helpers

/**
 * Handed in by the library's caller; declared here with only the members this library calls.
 */
interface BluetoothHelper {
    val isBluetoothEnabled: Boolean

    fun enableBluetooth(): Boolean

    fun disableBluetooth(): Boolean
}
