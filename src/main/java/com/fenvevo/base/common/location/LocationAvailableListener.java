package com.fenvevo.base.common.location;

import android.location.Location;

/**
 * Receives a last known location, handed in by the caller of {@link LocationManager} (declared
 * only, with the members the library calls).
 */
public interface LocationAvailableListener {

    /** @param location the location, or null when none is known */
    void onLocationSuccess(Location location);

    void onLocationFailure(String message);
}
