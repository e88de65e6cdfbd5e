/*
 * Sends the device serial number to analytics once, and uses a flag in IdentityPreferencesManager
 * to skip every later call.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.android.logging.Log
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RegisterSerialNumberTracking @Inject constructor(
    private val analyticsTracker: Analytics,
    private val identityPreferencesManager: IdentityPreferencesManager,
) {

    /**
     * Tracks the register device serial number, unless it has already been tracked.
     */
    fun trackRegisterSerialNumber() {

        if (identityPreferencesManager.isRegisterSerialNumberBeenTracked) {
            return
        }

        val bundle = Bundle().apply {
            putString(PARAM_SERIAL_NUMBER, serialNumber)
        }

        Log.v("trackRegisterSerialNumber() - $EVENT_REGISTER_SERIAL_NUMBER - $bundle")

        analyticsTracker.trackEvent(EVENT_REGISTER_SERIAL_NUMBER, bundle)

        // The flag is set only after trackEvent returns, so if that call throws, the next call
        // tries again.
        identityPreferencesManager.isRegisterSerialNumberBeenTracked = true
    }

    private val serialNumber: String
        @SuppressLint("MissingPermission", "HardwareIds")
        get() {
            // Without the permission getSerial throws SecurityException. The warning is logged and
            // an empty string is sent, which still sets the tracked flag.
            return try {
                Build.getSerial()
            } catch (e: SecurityException) {
                Log.w("getSerial(): ${e.message})")
                ""
            }
        }

    companion object {
        const val EVENT_REGISTER_SERIAL_NUMBER = "register_serial_number"
        const val PARAM_SERIAL_NUMBER = "serial_number"
    }
}
