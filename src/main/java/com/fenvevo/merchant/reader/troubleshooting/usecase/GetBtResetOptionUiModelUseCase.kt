/*
 * Builds the model for the Bluetooth reset options screen from three inputs: the reader type,
 * whether the device is a tablet, and whether Bluetooth on the device has already been reset. The
 * title depends only on the reader type. The option list always starts with one device option,
 * tablet or phone, and adds a reader-specific option for THREE_G, SOLO and AIR. The reset flag
 * feeds both showBluetoothOnStep and the device option.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionUiModel
import javax.inject.Inject

class GetBtResetOptionUiModelUseCase @Inject constructor() {

    operator fun invoke(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean
    ): BtResetOptionUiModel = BtResetOptionUiModel(
        titleRes = getTitle(readerType),
        descriptionRes = R.string.sumup_could_not_find_your_reader,
        showBluetoothOnStep = hasBluetoothOnDeviceBeenReset,
        btResetOptions = getBtResetOptions(
            readerType = readerType,
            isTablet = isTablet,
            hasBluetoothOnDeviceBeenReset = hasBluetoothOnDeviceBeenReset
        )
    )

    @StringRes
    private fun getTitle(readerType: Reader.Type): Int {
        // THREE_G and SOLO get the turn_bluetooth_off_on title. All other types, including AIR,
        // get reset_bluetooth.
        return when (readerType) {
            Reader.Type.THREE_G,
            Reader.Type.SOLO ->
                R.string.sumup_turn_bluetooth_off_on

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL ->
                R.string.sumup_reset_bluetooth
        }
    }

    private fun getBtResetOptions(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean
    ): List<BtResetOption> {
        // Exactly one device option, carrying the reset flag, is built, and every branch below
        // puts it first.
        val commonBtResetOptions = if (isTablet) {
            BtResetOption.Tablet(hasBluetoothOnDeviceBeenReset)
        } else {
            BtResetOption.Phone(hasBluetoothOnDeviceBeenReset)
        }

        // The list has two entries for THREE_G, SOLO and AIR and one entry for the other five
        // types. Example: SOLO on a phone with the reset flag false gives [Phone(false), Solo].
        return when (readerType) {
            Reader.Type.THREE_G -> {
                listOf(
                    commonBtResetOptions,
                    BtResetOption.ThreeG
                )
            }

            Reader.Type.SOLO -> {
                listOf(
                    commonBtResetOptions,
                    BtResetOption.Solo
                )
            }

            Reader.Type.AIR -> {
                listOf(
                    commonBtResetOptions,
                    BtResetOption.Air
                )
            }

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> {
                listOf(commonBtResetOptions)
            }
        }
    }
}
