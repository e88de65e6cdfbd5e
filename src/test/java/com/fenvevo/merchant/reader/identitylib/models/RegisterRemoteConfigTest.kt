/*
 * Checks how RegisterRemoteConfig decides a flag from a JSON rule set served by RemoteConfig. The
 * rules are matched against the merchant code and country from the register settings preferences
 * and against the device serial number. The context is given merchant M1, country UK and serial
 * SN1 before RegisterRemoteConfig is built. The fake serves the JSON only for the identifier
 * "flag", and the application id can be changed per case.
 */
package com.fenvevo.merchant.reader.identitylib.models

import android.content.Context
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.common.config.ConfigProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class RegisterRemoteConfigTest {
    private var appId = "com.example.register"
    private var json: String? = null
    /**
     * Preferences and the serial are set while the context is built, so they are in place before
     * registerRemoteConfig is constructed.
     */
    private val context = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("register_settings_preferences", Context.MODE_PRIVATE).edit()
            .putString("register_merchant_id", "M1").putString("register_merchant_business_country", "UK").commit()
        ShadowBuild.setSerial("SN1")
    }
    private val configProvider = object : ConfigProvider {
        override val defaultEnvironment = "live"
        override val isSdk = false
        override val areAppCenterUpdatesEnabled = false
        override val isInternalBuild = false
        override val areEnvironmentChangesAllowed = false
        override var isAppInBackground = false
        override val applicationId get() = appId
    }
    private val remoteConfig = object : RemoteConfig {
        override fun boolForIdentifier(identifier: String) = false
        override fun stringForIdentifier(identifier: String) = json.takeIf { identifier == "flag" }
        override fun cachedStringForIdentifier(identifier: String): String? = null
    }
    private val registerRemoteConfig = RegisterRemoteConfig(context, configProvider, remoteConfig, Gson())

    /**
     * Sets the JSON that the fake RemoteConfig returns and then asks for "flag". Each call reads
     * the current json.
     */
    private fun enabledFor(config: String?): Boolean {
        json = config
        return registerRemoteConfig.isEnabled("flag")
    }

    @Test
    fun `opt-outs win, then any opt-in or the default enables the flag`() {
        // The stored country is "UK", yet "GB" opts in, so the stored value is expected to match
        // GB. "DE" with "M2" matches nothing and, with no default, stays off. A matching opt-out
        // beats a matching opt-in or a true default, as the "M1" pair shows.
        val expected = mapOf(
            """{"optInCountries":["GB"]}""" to true,
            """{"optInRegisterSerialNumbers":["SN1"]}""" to true,
            """{"optInMerchantCodes":["M1"]}""" to true,
            """{"default":true}""" to true,
            """{"optInCountries":["DE"],"optInMerchantCodes":["M2"]}""" to false,
            """{"optOutRegisterSerialNumbers":["SN1"],"default":true}""" to false,
            """{"optOutMerchantCodes":["M1"],"optInMerchantCodes":["M1"]}""" to false,
            """{"optOutCountries":["GB"],"default":true}""" to false,
        )

        // Comparing whole maps reports every mismatching case at once.
        assertEquals(expected, expected.mapValues { enabledFor(it.key) })
    }

    @Test
    fun `a missing or bad config, or another app, turns the flag off`() {
        assertEquals(false, enabledFor(null))
        // An unparseable "{" must give false rather than throw.
        assertEquals(false, enabledFor("{"))
        // A different application id turns the flag off even when default is true.
        appId = "com.example.pos"
        assertEquals(false, enabledFor("""{"default":true}"""))
    }
}
