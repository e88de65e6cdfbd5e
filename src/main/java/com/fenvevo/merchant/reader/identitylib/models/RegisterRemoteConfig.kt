/*
 * Decides whether a named remote feature flag is on for this register device. It reads a JSON rule
 * set from remote config and matches it against the device serial number, the stored merchant code
 * and the stored business country. isEnabled first requires the register app, then parses the
 * flag's value through readRemoteConfig into a RegisterRemoteConfigDto. It applies the opt-out
 * lists before the opt-in lists and uses the default value last. Merchant code and country come
 * from the register_settings_preferences file, which is opened lazily on first use, and each
 * property reads its preference again on every access.
 */
package com.fenvevo.merchant.reader.identitylib.models

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log
import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject

class RegisterRemoteConfig @Inject constructor(
        private val context: Context,
        private val configProvider: ConfigProvider,
        private val remoteConfig: RemoteConfig,
        private val gson: Gson,
) {

    /**
     * Check if remote config feature flag is enabled
     *
     * Order of checks:
     * 1. Is this the register app and could the remote config be loaded?
     * 2. Is register serial number in opt-out list?
     * 3. Is merchant code in opt-out list?
     * 4. Is business country in opt-out list?
     * 5. Is register serial number in opt-in list?
     * 6. Is merchant code in opt-in list?
     * 7. Is business country in opt-in list?
     * 8. Is the default flag value enabled?
     *
     */
    fun isEnabled(remoteFeatureFlag: String): Boolean {
        if (!configProvider.isRegisterApp)
            return false

        val customConfig: RegisterRemoteConfigDto? =
                readRemoteConfig(remoteFeatureFlag)

        // A missing or unparsable config turns the flag off rather than falling back to the
        // config's default.
        if (customConfig == null) {
            Log.e("Failed to load remote config for $remoteFeatureFlag")
            return false
        }

        // Opt-out checks
        if (customConfig.optOutRegisterSerialNumbers.isNotEmptyAndContains(serialNumber))
            return false

        if (customConfig.optOutMerchantCodes.isNotEmptyAndContains(merchantCode))
            return false

        if (customConfig.optOutCountries.isNotEmptyAndContains(businessCountry))
            return false

        // Opt-in checks
        var isEnabled = false

        // The opt-in steps are OR-ed together, so one match or a true default is enough. With no
        // match, the result equals customConfig.default.
        isEnabled =
            isEnabled or customConfig.optInRegisterSerialNumbers.isNotEmptyAndContains(serialNumber)
        isEnabled =
            isEnabled or customConfig.optInMerchantCodes.isNotEmptyAndContains(merchantCode)
        isEnabled =
            isEnabled or customConfig.optInCountries.isNotEmptyAndContains(businessCountry)
        isEnabled =
            isEnabled or customConfig.default

        return isEnabled
    }

    private val registerSettingsPreferences by lazy {
        context.getSharedPreferences(
            PREFERENCE_REGISTER_SHARED_PREFERENCES_FILE,
            Context.MODE_PRIVATE
        )
    }

    private val businessCountry: String
        get() {
            val businessCountry: String = businessCountryCode

            // Normalizes the stored code so that "UK" matches "GB" entries in the country lists;
            // any other value passes through unchanged.
            return when (businessCountry) {
                "UK" -> "GB"
                else -> businessCountry
            }
        }

    private val businessCountryCode: String
        get() {
            // The elvis operator covers a null from getString, so a missing preference is read as
            // an empty string.
            return registerSettingsPreferences.getString(
                    PREFERENCE_MERCHANT_BUSINESS_COUNTRY,
                    ""
            ) ?: ""
        }

    private val merchantCode: String
        get() {
            return registerSettingsPreferences.getString(
                    PREFERENCE_MERCHANT_ID,
                    ""
            ) ?: ""
        }

    private val serialNumber: String
        @SuppressLint("MissingPermission", "HardwareIds")
        get() {
            // Build.getSerial throws SecurityException when the app lacks the required permission;
            // the serial is then an empty string.
            return try {
                Build.getSerial()
            } catch (e: SecurityException) {
                ""
            }
        }

    /**
     * Reified T lets the TypeToken capture the full generic type, so Gson builds T straight from
     * the raw remote config string. A syntax error is logged and returned as null, which isEnabled
     * treats as disabled.
     */
    private inline fun <reified T> readRemoteConfig(key: String): T? {
        val rawValue = remoteConfig.stringForIdentifier(key)
        val obj: T? = try {
            gson.fromJson(rawValue, object : TypeToken<T>() {}.type)
        } catch (e: JsonSyntaxException) {
            Log.dAndCrashTracker(e.message)
            null
        }

        Log.v("register remote config: $obj")

        return obj
    }

    /**
     * The emptiness check only short-circuits contains, and an empty list contains nothing, so the
     * result is the same as contains alone.
     */
    private inline fun <T> List<T>.isNotEmptyAndContains(value: T): Boolean {
        return isNotEmpty() && contains(value)
    }

    private companion object {
        const val PREFERENCE_MERCHANT_ID = "register_merchant_id"

        const val PREFERENCE_MERCHANT_BUSINESS_COUNTRY =
                "register_merchant_business_country"

        const val PREFERENCE_REGISTER_SHARED_PREFERENCES_FILE =
                "register_settings_preferences"
    }
}
