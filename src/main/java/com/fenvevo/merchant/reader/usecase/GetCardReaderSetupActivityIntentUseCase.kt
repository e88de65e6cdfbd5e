/*
 * Builds the intent that opens the card reader setup screen, choosing cable or Bluetooth Smart
 * connection mode and passing the caller and the checkout flag through unchanged.
 */
package com.fenvevo.merchant.reader.usecase

import android.content.Context
import android.content.Intent

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import com.fenvevo.reader.core.model.ConnectionMode

import javax.inject.Inject

class GetCardReaderSetupActivityIntentUseCase @Inject constructor(
    val soloUsbIdentifier: SoloUsbIdentifier,
    val readerPreferencesManager: ReaderPreferencesManager,
) {
    /**
     * && binds tighter than ||: an eligible USB device always gives CABLE; otherwise CABLE needs
     * both a saved "CABLE" connection type and a checkout call, so a saved cable setup opened
     * outside checkout gets BLUETOOTH_SMART.
     */
    operator fun invoke(
        context: Context?,
        caller: String?,
        isCalledFromCheckout: Boolean,
    ): Intent = if (
        soloUsbIdentifier.isEligibleToConnect ||
        readerPreferencesManager.connectionType == ConnectionMode.CABLE.name && isCalledFromCheckout
    ) {
        CardReaderSetupActivity.getIntent(
            context,
            ConnectionMode.CABLE,
            caller,
            isCalledFromCheckout,
        )
    } else {
        CardReaderSetupActivity.getIntent(
            context,
            ConnectionMode.BLUETOOTH_SMART,
            caller,
            isCalledFromCheckout,
        )
    }
}
