package com.fenvevo.merchant.reader.identitylib.models

/** Declared only (handed in): the signed-in merchant's details. */
interface IdentityModel {
    /**
     * Nullable, so callers must handle a merchant without a country.
     */
    val businessCountryCode: String?
}
