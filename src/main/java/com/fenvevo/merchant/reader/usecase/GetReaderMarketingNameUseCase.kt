/*
 * Returns the marketing name of a reader type, which varies by business country: US merchants see
 * Plus for both AIR and AIR_LITE and Pro for THREE_G, and Brazilian merchants see Top for the PIN+
 * family.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.models.Reader

import javax.inject.Inject

class GetReaderMarketingNameUseCase @Inject constructor(
    private val identityModel: IdentityModel,
) {
    companion object {
        const val US_COUNTRY_CODE = "US"
        const val BRAZIL_COUNTRY_CODE = "BR"
    }

    operator fun invoke(reader: Reader.Type): String {
        val isUs = identityModel.businessCountryCode.equals(US_COUNTRY_CODE)
        val isBrazil = identityModel.businessCountryCode.equals(BRAZIL_COUNTRY_CODE)
        // The Solo names never vary by country; the when has no else, so a new Reader.Type must be
        // added here.
        return when (reader) {
            Reader.Type.PIN_PLUS, Reader.Type.PIN_PLUS_LITE, Reader.Type.PIN_PLUS_CLESS ->
                if (isBrazil) "Top" else "PinPlus"
            Reader.Type.AIR -> if (isUs) "Plus" else "Air"
            Reader.Type.AIR_LITE -> if (isUs) "Plus" else "Air Lite"
            Reader.Type.THREE_G -> if (isUs) "Pro" else "3G"
            Reader.Type.SOLO -> "Solo"
            Reader.Type.SOLO_UL -> "Solo Lite"
        }
    }
}
