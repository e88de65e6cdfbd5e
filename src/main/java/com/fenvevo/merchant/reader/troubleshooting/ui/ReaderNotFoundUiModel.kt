package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What the reader not found screen shows, for a reader whose serial number is known or not.
 */
sealed class ReaderNotFoundUiModel {

    /**
     * A known serial offers unpairing with Bluetooth turned on, and skipping checkout.
     */
    data class ReaderWithKnownSerialNumber(
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int,
        val showUnpairAndTurnBluetoothOnButton: Boolean,
        val showSkipCheckoutButton: Boolean,
        @DrawableRes val image: Int,
    ) : ReaderNotFoundUiModel()

    /**
     * An unknown serial has neither button and gives its own action button text instead.
     */
    data class ReaderWithUnknownSerialNumber(
        @StringRes val titleRes: Int,
        @StringRes val descriptionRes: Int,
        val showBluetoothOnStep: Boolean,
        @DrawableRes val image: Int,
        @StringRes val actionBtnTextRes: Int,
    ) : ReaderNotFoundUiModel()
}
