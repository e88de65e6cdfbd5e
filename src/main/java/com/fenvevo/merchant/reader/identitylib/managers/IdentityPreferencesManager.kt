package com.fenvevo.merchant.reader.identitylib.managers

/** Declared only (handed in): the sign-in library's stored flags. */
interface IdentityPreferencesManager {
    var isRegisterSerialNumberBeenTracked: Boolean
}
