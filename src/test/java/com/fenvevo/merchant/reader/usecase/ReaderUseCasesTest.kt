/*
 * Tests the reader use cases with small fakes: an IdentityModel that gives only a business country
 * code, and a ConfigProvider that differs only in applicationId. Fakes of SoloUsbIdentifier and
 * ReaderPreferencesManager feed the setup-intent use case, and a BluetoothHelper is backed by a
 * local flag. The cases cover support URLs and marketing names by country, the device-type string
 * by app id, the target and extras of the setup intent, and toggling Bluetooth.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import com.fenvevo.reader.core.model.ConnectionMode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReaderUseCasesTest {

    /**
     * country may be null, which gets the same default support URL as an unmatched code.
     */
    private fun identity(country: String?) = object : IdentityModel {
        override val businessCountryCode = country
    }

    /**
     * Only applicationId varies between calls; the two ids passed below give different device-type
     * strings for the same isTablet value.
     */
    private fun config(appId: String) = object : ConfigProvider {
        override val defaultEnvironment = "live"
        override val isSdk = false
        override val areAppCenterUpdatesEnabled = false
        override val isInternalBuild = false
        override val areEnvironmentChangesAllowed = false
        override var isAppInBackground = false
        override val applicationId = appId
    }

    private fun setupIntent(usbEligible: Boolean, savedMode: String?, fromCheckout: Boolean) =
        GetCardReaderSetupActivityIntentUseCase(
            object : SoloUsbIdentifier { override val isEligibleToConnect = usbEligible },
            object : ReaderPreferencesManager { override val connectionType = savedMode },
        )(RuntimeEnvironment.getApplication(), "settings", fromCheckout)

    /**
     * usbEligible is fixed to false, so only the saved mode and the checkout flag decide the
     * extra.
     */
    private fun mode(savedMode: String?, fromCheckout: Boolean) =
        setupIntent(false, savedMode, fromCheckout).getSerializableExtra(CardReaderSetupActivity.EXTRA_CONNECTION_MODE)

    @Test
    fun readerUseCasesForAGermanMerchant() {
        val germany = identity("DE")
        assertEquals("https://support.example/de-DE/articles", GetBaseSupportUrlByCountryUseCase(germany)())
        assertEquals(R.drawable.solo_homescreen, GetCardReaderPageIconUseCase()(Reader.Type.SOLO))
        assertEquals(R.string.sumup_tablet, GetMobileDeviceTypeUseCase(config("com.shop.pos"))(isTablet = true))
        assertEquals(R.string.sumup_pos_lite, GetMobileDeviceTypeUseCase(config("com.shop.Register"))(isTablet = true))
        assertEquals("Air Lite", GetReaderMarketingNameUseCase(germany)(Reader.Type.AIR_LITE))

        // Even with no saved mode and a call from outside checkout, a USB-eligible reader gets
        // CABLE. The package manager resolves the intent only if CardReaderSetupActivity is
        // declared in the manifest that Robolectric loads.
        val intent = setupIntent(usbEligible = true, savedMode = null, fromCheckout = false)
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        assertEquals(CardReaderSetupActivity::class.java.name, packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        assertEquals(ConnectionMode.CABLE, intent.getSerializableExtra(CardReaderSetupActivity.EXTRA_CONNECTION_MODE))
        assertEquals("settings", intent.getStringExtra(CardReaderSetupActivity.EXTRA_CALLER))
        // The default true means a missing extra would fail this assertion, not pass it.
        assertFalse(intent.getBooleanExtra(CardReaderSetupActivity.EXTRA_IS_CALLED_FROM_CHECKOUT, true))

        // The fake reads enabled on every access, so the test can flip the Bluetooth state between
        // calls. enableBluetooth sets enabled and returns true, while disableBluetooth returns
        // false.
        var enabled = true
        val bluetooth = object : BluetoothHelper {
            override val isBluetoothEnabled get() = enabled
            override fun enableBluetooth() = true.also { enabled = true }
            override fun disableBluetooth() = false
        }
        // With Bluetooth on, toggling returns false; with Bluetooth off, it returns true, as the
        // fake's enableBluetooth does.
        assertFalse(ToggleBluetoothUseCase(bluetooth)())
        enabled = false
        assertTrue(ToggleBluetoothUseCase(bluetooth)())
    }

    @Test
    fun countryCodesMatchExactlyAndOthersGetTheDefaults() {
        assertEquals("https://support.example/de-LU/articles", GetBaseSupportUrlByCountryUseCase(identity("LU"))())
        // Lower-case "at" and a null country both fall back to en-GB.
        for (other in listOf("at", null)) {
            assertEquals("https://support.example/en-GB/articles", GetBaseSupportUrlByCountryUseCase(identity(other))())
        }
        val us = GetReaderMarketingNameUseCase(identity("US"))
        val brazil = GetReaderMarketingNameUseCase(identity("BR"))
        // For US merchants, AIR and AIR_LITE share the name Plus.
        assertEquals(listOf("Plus", "Plus", "Pro", "PinPlus"), listOf(Reader.Type.AIR, Reader.Type.AIR_LITE, Reader.Type.THREE_G, Reader.Type.PIN_PLUS).map { us(it) })
        assertEquals(listOf("Top", "Air", "Solo Lite"), listOf(Reader.Type.PIN_PLUS_CLESS, Reader.Type.AIR, Reader.Type.SOLO_UL).map { brazil(it) })
    }

    @Test
    fun cableSetupForUsbSoloOrSavedCableFromCheckout() {
        // A saved CABLE mode gives CABLE only from checkout; from settings it becomes
        // BLUETOOTH_SMART, as does a saved BLUETOOTH_SMART from checkout.
        assertEquals(ConnectionMode.CABLE, mode("CABLE", fromCheckout = true))
        assertEquals(ConnectionMode.BLUETOOTH_SMART, mode("CABLE", fromCheckout = false))
        assertEquals(ConnectionMode.BLUETOOTH_SMART, mode("BLUETOOTH_SMART", fromCheckout = true))
    }

}
