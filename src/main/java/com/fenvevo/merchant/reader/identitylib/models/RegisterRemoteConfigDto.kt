package com.fenvevo.merchant.reader.identitylib.models

/**
 * A register feature flag's remote config, read from JSON by Gson. Every field
 * has a default, so a field missing from the JSON reads as empty or off.
 */
data class RegisterRemoteConfigDto(
    val optOutRegisterSerialNumbers: List<String> = emptyList(),
    val optOutMerchantCodes: List<String> = emptyList(),
    val optOutCountries: List<String> = emptyList(),
    val optInRegisterSerialNumbers: List<String> = emptyList(),
    val optInMerchantCodes: List<String> = emptyList(),
    val optInCountries: List<String> = emptyList(),
    val default: Boolean = false,
)
