package com.fenvevo.base.common.config;

import androidx.annotation.Nullable;

/**
 * The signed-in merchant's details, handed in by the app that uses this library (declared only,
 * with the members the library calls).
 */
public interface UserDetailsProvider {

    /** The merchant's business country code (e.g. "DE"), or null when unknown. */
    @Nullable
    String getBusinessCountryCode();
}
