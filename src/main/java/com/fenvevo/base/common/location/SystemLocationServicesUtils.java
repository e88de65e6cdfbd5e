package com.fenvevo.base.common.location;

import java.util.List;

/**
 * The providers of the system's {@link android.location.LocationManager}.
 */
public final class SystemLocationServicesUtils {

    private SystemLocationServicesUtils() {
    }

    /** The providers that are currently enabled. */
    public static List<String> getEnabledProviders(android.location.LocationManager locationManager) {
        return locationManager.getProviders(true);
    }

    /** All known providers, enabled or not. */
    public static List<String> getAllProviders(android.location.LocationManager locationManager) {
        return locationManager.getAllProviders();
    }
}
