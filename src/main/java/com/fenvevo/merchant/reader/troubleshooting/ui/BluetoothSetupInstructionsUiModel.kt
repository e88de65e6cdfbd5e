package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

/**
 * What the Bluetooth setup instructions screen shows.
 */
data class BluetoothSetupInstructionsUiModel(
    @DrawableRes val image: Int,
    @StringRes val titleRes: Int,
    val useButtonBluetoothDrawer: Boolean,
    val instructions: List<Instruction>,
)
