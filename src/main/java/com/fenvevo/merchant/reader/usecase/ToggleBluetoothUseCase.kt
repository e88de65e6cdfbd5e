/*
 * Flips the Bluetooth state through the helper, reading it only once, and returns the Boolean from
 * whichever enable or disable call ran.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.helpers.BluetoothHelper

import javax.inject.Inject

class ToggleBluetoothUseCase @Inject constructor(
    private val bluetoothHelper: BluetoothHelper,
) {
    operator fun invoke(): Boolean = if (bluetoothHelper.isBluetoothEnabled) {
        bluetoothHelper.disableBluetooth()
    } else {
        bluetoothHelper.enableBluetooth()
    }
}
