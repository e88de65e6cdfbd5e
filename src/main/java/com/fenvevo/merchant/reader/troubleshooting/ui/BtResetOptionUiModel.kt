package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption

/**
 * What the Bluetooth reset option screen shows: the options in the order they are listed.
 */
data class BtResetOptionUiModel(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val showBluetoothOnStep: Boolean,
    val btResetOptions: List<BtResetOption>,
)
