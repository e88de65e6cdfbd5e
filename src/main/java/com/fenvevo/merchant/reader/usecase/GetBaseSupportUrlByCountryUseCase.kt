/*
 * Chooses the base address of the help-centre article pages, localised for the merchant's business
 * country as read from the injected identity model. invoke matches the country code against the
 * two-letter constants in the companion object and returns one language-region path per country;
 * any code that is not listed falls back to the British English address. Nothing is cached, so
 * each call reads the current country code.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel

import javax.inject.Inject

class GetBaseSupportUrlByCountryUseCase @Inject constructor(
    private val identityModel: IdentityModel,
) {

    /**
     * Fallback for unlisted countries; it is the same address the GB branch returns, so United
     * Kingdom merchants and unknown countries both get English articles.
     */
    private val baseEnglishUrl = "https://support.example/en-GB/articles"

    /**
     * Every returned address ends in "/articles" with no trailing slash, so callers must add the
     * separator before any article part.
     */
    operator fun invoke(): String {
        // Matching is exact string equality, so the code must be upper case: "DE" gives the de-DE
        // address, while "de" or "US" fall through to the English default.
        return when (identityModel.businessCountryCode) {
            AUSTRIA_COUNTRY_CODE -> "https://support.example/de-AT/articles"
            // Multilingual countries get one fixed language: Belgium uses Dutch, Switzerland and
            // Luxembourg use German, and Cyprus uses Greek; the device language plays no part.
            BELGIUM_COUNTRY_CODE -> "https://support.example/nl-BE/articles"
            BULGARIA_COUNTRY_CODE -> "https://support.example/bg-BG/articles"
            SWITZERLAND_COUNTRY_CODE -> "https://support.example/de-CH/articles"
            CHILE_COUNTRY_CODE -> "https://support.example/es-CL/articles"
            COLOMBIA_COUNTRY_CODE -> "https://support.example/es-CO/articles"
            CYPRUS_COUNTRY_CODE -> "https://support.example/el-CY/articles"
            CZECH_REPUBLIC_COUNTRY_CODE -> "https://support.example/cs-CZ/articles"
            GERMANY_COUNTRY_CODE -> "https://support.example/de-DE/articles"
            DENMARK_COUNTRY_CODE -> "https://support.example/da-DK/articles"
            ESTONIA_COUNTRY_CODE -> "https://support.example/et-EE/articles"
            SPAIN_COUNTRY_CODE -> "https://support.example/es-ES/articles"
            FINLAND_COUNTRY_CODE -> "https://support.example/fi-FI/articles"
            FRANCE_COUNTRY_CODE -> "https://support.example/fr-FR/articles"
            UK_COUNTRY_CODE -> "https://support.example/en-GB/articles"
            GREECE_COUNTRY_CODE -> "https://support.example/el-GR/articles"
            CROATIA_COUNTRY_CODE -> "https://support.example/hr-HR/articles"
            HUNGARY_COUNTRY_CODE -> "https://support.example/hu-HU/articles"
            IRELAND_COUNTRY_CODE -> "https://support.example/en-IE/articles"
            ITALY_COUNTRY_CODE -> "https://support.example/it-IT/articles"
            LITHUANIA_COUNTRY_CODE -> "https://support.example/lt-LT/articles"
            LUXEMBOURG_COUNTRY_CODE -> "https://support.example/de-LU/articles"
            LATVIA_COUNTRY_CODE -> "https://support.example/lv-LV/articles"
            NETHERLANDS_COUNTRY_CODE -> "https://support.example/nl-NL/articles"
            NORWAY_COUNTRY_CODE -> "https://support.example/nb-NO/articles"
            PERU_COUNTRY_CODE -> "https://support.example/es-PE/articles"
            POLAND_COUNTRY_CODE -> "https://support.example/pl-PL/articles"
            PORTUGAL_COUNTRY_CODE -> "https://support.example/pt-PT/articles"
            ROMANIA_COUNTRY_CODE -> "https://support.example/ro-RO/articles"
            SWEDEN_COUNTRY_CODE -> "https://support.example/sv-SE/articles"
            SLOVENIA_COUNTRY_CODE -> "https://support.example/sl-SI/articles"
            SLOVAKIA_COUNTRY_CODE -> "https://support.example/sk-SK/articles"
            else -> baseEnglishUrl
        }
    }

    /**
     * Upper-case two-letter codes compared against identityModel.businessCountryCode; they are
     * public constants, so callers can compare against the same spellings.
     */
    companion object {
        const val AUSTRIA_COUNTRY_CODE = "AT"
        const val BELGIUM_COUNTRY_CODE = "BE"
        const val BULGARIA_COUNTRY_CODE = "BG"
        const val SWITZERLAND_COUNTRY_CODE = "CH"
        const val CHILE_COUNTRY_CODE = "CL"
        const val COLOMBIA_COUNTRY_CODE = "CO"
        const val CYPRUS_COUNTRY_CODE = "CY"
        const val CZECH_REPUBLIC_COUNTRY_CODE = "CZ"
        const val GERMANY_COUNTRY_CODE = "DE"
        const val DENMARK_COUNTRY_CODE = "DK"
        const val ESTONIA_COUNTRY_CODE = "EE"
        const val SPAIN_COUNTRY_CODE = "ES"
        const val FINLAND_COUNTRY_CODE = "FI"
        const val FRANCE_COUNTRY_CODE = "FR"
        const val UK_COUNTRY_CODE = "GB"
        const val GREECE_COUNTRY_CODE = "GR"
        const val CROATIA_COUNTRY_CODE = "HR"
        const val HUNGARY_COUNTRY_CODE = "HU"
        const val IRELAND_COUNTRY_CODE = "IE"
        const val ITALY_COUNTRY_CODE = "IT"
        const val LITHUANIA_COUNTRY_CODE = "LT"
        const val LUXEMBOURG_COUNTRY_CODE = "LU"
        const val LATVIA_COUNTRY_CODE = "LV"
        const val NETHERLANDS_COUNTRY_CODE = "NL"
        const val NORWAY_COUNTRY_CODE = "NO"
        const val PERU_COUNTRY_CODE = "PE"
        const val POLAND_COUNTRY_CODE = "PL"
        const val PORTUGAL_COUNTRY_CODE = "PT"
        const val ROMANIA_COUNTRY_CODE = "RO"
        const val SWEDEN_COUNTRY_CODE = "SE"
        const val SLOVENIA_COUNTRY_CODE = "SI"
        const val SLOVAKIA_COUNTRY_CODE = "SK"
    }
}
