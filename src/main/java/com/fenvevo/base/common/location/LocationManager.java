package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;

/**
 * Location access as the app uses it, implemented by {@link AndroidLocationManager} (Android API)
 * and {@link GoogleLocationServicesManager} (Google Play services).
 */
public interface LocationManager {

    void areLocationServicesEnabled(LocationStatusListener listener, Activity activity);

    void endLocationScanning();

    void getLastKnownLocation(LocationAvailableListener listener);

    Location getLatestLocation();

    boolean hasRecentLocation();

    void requestLocationUpdates();

    void startLocationScanning(boolean isMandatory);
}
