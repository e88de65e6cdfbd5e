/*
 * Builds the intent that opens the card reader setup screen, putting the connection mode, the
 * caller and the checkout flag into extras under the companion's keys.
 */
package com.fenvevo.merchant.reader.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenvevo.reader.core.model.ConnectionMode

/**
 * The card reader setup screen; this library only builds the intent that opens it.
 */
class CardReaderSetupActivity : Activity() {

    companion object {
        const val EXTRA_CONNECTION_MODE = "EXTRA_CONNECTION_MODE"
        const val EXTRA_CALLER = "EXTRA_CALLER"
        const val EXTRA_IS_CALLED_FROM_CHECKOUT = "EXTRA_IS_CALLED_FROM_CHECKOUT"

        fun getIntent(
            context: Context?,
            connectionMode: ConnectionMode,
            caller: String?,
            isCalledFromCheckout: Boolean,
        ): Intent = Intent().apply {
            // A null context leaves the intent without a target class, so whoever starts it must
            // set one before starting it.
            context?.let { setClass(it, CardReaderSetupActivity::class.java) }
            putExtra(EXTRA_CONNECTION_MODE, connectionMode)
            putExtra(EXTRA_CALLER, caller)
            putExtra(EXTRA_IS_CALLED_FROM_CHECKOUT, isCalledFromCheckout)
        }
    }
}
