/*
 * Resolves the country and language used for localisation: the business country from the user
 * details wins over the device country, and the device language is kept only if that country's map
 * entry lists it. getDeviceLocal may instead move to another country that supports the device
 * language, falling back to "Intl".
 */
package com.fenvevo.base.common.util

import com.fenvevo.base.common.config.UserDetailsProvider
import java.util.Locale
import javax.inject.Inject

class LocaleHelper @Inject constructor(
    val userDetailsProvider: UserDetailsProvider,
) {

    private val englishLocale = Locale("en")
    /**
     * Maps country codes to supported language codes; the first language in each list is the
     * default chosen by language.
     */
    private var availableLanguagesForCountries = hashMapOf(
        "AU" to listOf("en"),
        "AT" to listOf("de"),
        "BE" to listOf("nl", "fr"),
        "BR" to listOf("pt"),
        "BG" to listOf("bg"),
        "CH" to listOf("fr", "de", "it"),
        "CL" to listOf("es"),
        "CO" to listOf("es"),
        "CY" to listOf("el"),
        "CZ" to listOf("cs"),
        "DE" to listOf("de"),
        "DK" to listOf("da"),
        "EE" to listOf("et"),
        "ES" to listOf("es"),
        "FI" to listOf("fi"),
        "FR" to listOf("fr"),
        "GB" to listOf("en"),
        "GR" to listOf("el"),
        "HU" to listOf("hu"),
        "IE" to listOf("en"),
        "IT" to listOf("it"),
        "LT" to listOf("lt"),
        "LU" to listOf("fr", "de"),
        "LV" to listOf("lv"),
        "MT" to listOf("en"),
        "NL" to listOf("nl"),
        "NO" to listOf("no"),
        "PE" to listOf("es"),
        "PL" to listOf("pl"),
        "PT" to listOf("pt"),
        "RO" to listOf("ro"),
        "SK" to listOf("sk"),
        "SI" to listOf("sl"),
        "SE" to listOf("sv"),
        "US" to listOf("en"),
        "HU" to listOf("hu")
    )

    val countryNameInEnglish: String
        get() = Locale("", country).getDisplayCountry(englishLocale)

    val country: String
        get() = userDetailsProvider.getBusinessCountryCode() ?: LocaleUtils.getLocaleCountryCode()

    val languageNameInEnglish: String
        get() = Locale(language).getDisplayLanguage(englishLocale)

    val language: String
        get() {
            val deviceLanguage = LocaleUtils.getLocaleLanguageCode()
            // A country missing from the map keeps the device language unchanged.
            val languages = availableLanguagesForCountries[country] ?: return deviceLanguage!!
            // Example: country BE with device language de gives nl; with fr it stays fr.
            return if (languages.contains(deviceLanguage)) deviceLanguage!! else languages[0]
        }

    fun getDeviceLocal(): String {
        var toHandleCountry: String? = country
        val language = LocaleUtils.getLocaleLanguageCode()
        val languages = availableLanguagesForCountries[toHandleCountry]
        // based on the country find a supported language
        if (languages != null && languages.isNotEmpty() && !languages.contains(language)) {
            // Example: country CH with device language en lists no en, so the country becomes one
            // that lists en, picked in the map's iteration order, or null if none does.
            availableLanguagesForCountries.filter { entry -> entry.value.contains(language) }.also {
                // if the country does not support the device language, use the first one we find
                toHandleCountry = it.keys.firstOrNull()
            }
        }
        // A null device language or null country gives Intl; otherwise a pair such as en-GB.
        return if (language != null && availableLanguagesForCountries.containsKey(toHandleCountry)) "$language-$toHandleCountry" else "Intl"
    }

    val locale: String
        get() = "$language-$country"

    /**
     * Example: nl-BE becomes nl-be, independent of device locale rules.
     */
    val localeLowerCase: String
        get() = locale.lowercase(Locale.ROOT)
}
