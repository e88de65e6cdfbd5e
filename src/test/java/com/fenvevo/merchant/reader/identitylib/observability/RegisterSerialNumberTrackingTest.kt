/*
 * Checks that RegisterSerialNumberTracking sends the device serial number as one
 * register_serial_number analytics event, using isRegisterSerialNumberBeenTracked as the guard.
 * The in-memory preference starts false, and the fake analytics records the event name and the
 * serial_number parameter.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import android.os.Bundle
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class RegisterSerialNumberTrackingTest {
    private val preferences = object : IdentityPreferencesManager {
        override var isRegisterSerialNumberBeenTracked = false
    }
    private val tracked = mutableListOf<String>()
    private val analytics = object : Analytics {
        override fun trackEvent(name: String, params: Bundle) {
            tracked += "$name:${params.getString("serial_number")}"
        }
    }
    private val tracking = RegisterSerialNumberTracking(analytics, preferences)

    @Test
    fun `the serial number is tracked once while the flag stays`() {
        ShadowBuild.setSerial("REG-42")

        tracking.trackRegisterSerialNumber()
        // The second call finds the flag already set, so it must send nothing more.
        tracking.trackRegisterSerialNumber()

        assertEquals(listOf("register_serial_number:REG-42"), tracked)
        assertEquals(true, preferences.isRegisterSerialNumberBeenTracked)
    }
}
