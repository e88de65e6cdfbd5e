/*
 * Tracks the best device location using the platform location manager directly. The constructor
 * and each read go through fetchBestLastKnownLocation, which polls every provider's cached fix and
 * keeps the winner by isBetterLocation in mLatestLocation. requestLocationUpdates registers this
 * object as a listener on each enabled provider. onLocationChanged feeds new fixes through the
 * same comparison and unregisters after one more update than there are enabled providers.
 * endLocationScanning only schedules a delayed stop message, which a later requestLocationUpdates
 * call removes, and mLocationScanningEnabled guards against registering twice.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;

import androidx.core.location.LocationListenerCompat;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Access to location services through the Android API
 */
public class AndroidLocationManager implements LocationManager, LocationListenerCompat {
    public static final int MSG_ID_STOP = 0;
    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;
    /**
     * Delay in milliseconds before the stop message posted by endLocationScanning is delivered.
     */
    private static final long END_SCANNING_GRACE_PERIOD = 3000;

    /**
     * After this time interval, ask again to have a location update
     */
    public static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    /**
     * Best fix seen so far; it is replaced only when isBetterLocation prefers the newcomer, and it
     * stays null until some provider yields a fix.
     */
    private Location mLatestLocation;
    /**
     * Updates received since the last registration; it is reset in requestLocationUpdates and
     * compared against the enabled provider count.
     */
    private int mLocationUpdateCount;

    private android.location.LocationManager mLocationManager;
    private ConfigProvider mConfigProvider;

    private final AndroidLocationManagerHandler mHandler;
    /**
     * True while this listener is registered; set by requestLocationUpdates and cleared by
     * stopLocationUpdates.
     */
    private final AtomicBoolean mLocationScanningEnabled;

    // Initialization

    @Inject
    public AndroidLocationManager(android.location.LocationManager manager, ConfigProvider configProvider) {
        mLocationManager = manager;
        mConfigProvider = configProvider;
        mLocationScanningEnabled = new AtomicBoolean();

        // Seeds mLatestLocation from cached fixes so the log below and hasRecentLocation see a
        // value immediately.
        fetchBestLastKnownLocation();
        Log.d(String.format("Starting up with initial location: %s", mLatestLocation));

        mHandler = new AndroidLocationManagerHandler(this);
    }

    // Public API

    @Override
    public void areLocationServicesEnabled(LocationStatusListener listener, Activity activity) {
        if (mConfigProvider.isRegisterApp()) {
            // In the Register App location is reported as usable without checking the providers
            listener.onStatus(true, false);
        } else {
            List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
            listener.onStatus(!enabledProviders.isEmpty(), true);
        }
    }

    @Override
    public void endLocationScanning() {
        // The stop is deferred by 3000 ms; a requestLocationUpdates call inside that window
        // removes the pending MSG_ID_STOP.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public void getLastKnownLocation(LocationAvailableListener listener) {
        listener.onLocationSuccess(fetchBestLastKnownLocation());
    }

    @Override
    public Location getLatestLocation() {
        return fetchBestLastKnownLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        Log.v("hasRecentLocation() called");
        return mLatestLocation != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(String.format("Location changed! %s", location));
        if (isBetterLocation(location, mLatestLocation)) {
            Log.v("-- and it's better than the previous one");
            this.mLatestLocation = location;
        }

        mLocationUpdateCount++;
        // Example: with two enabled providers, the third update exceeds the count and unregisters
        // the listener.
        if (mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(mLocationManager).size()) {
            Log.d("Stopping location updates, as we have been listening for long enough");
            stopLocationUpdates();
        }
    }

    @Override
    public void requestLocationUpdates() {
        Log.v("requestLocationUpdates() called");
        mHandler.removeMessages(MSG_ID_STOP); // If a location update was scheduled for cancellation, this should cancel that.
        // getAndSet returns the previous flag and sets it in one step, so only the first caller
        // goes on to register.
        if (mLocationScanningEnabled.getAndSet(true)) {
            // we are already receiving updates, no reason to request them again
            return;
        }
        if (!mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
        }

        Log.d("Starting location updates...");
        mLocationUpdateCount = 0; // reset the count of received updates

        List<String> providers = SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
        for (String provider : providers) {
            Log.v(String.format("> provider: %s", provider));
            // Asks for updates at most every two minutes with no minimum distance, delivered to
            // onLocationChanged.
            mLocationManager.requestLocationUpdates(provider, LOCATION_SCAN_INTERVAL, 0, this);
        }
    }

    @Override
    public void startLocationScanning(boolean isMandatory) {
        Log.v("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");

        if (isMandatory) {
            // if the location is mandatory, we always want to request location updates
            requestLocationUpdates();
            return;
        }

        // Otherwise only request updates when no location is known yet.
        if (hasRecentLocation()) {
            Log.d("No need to update location");
            return;
        }
        requestLocationUpdates();
    }

    public void stopLocationUpdates() {
        Log.d("Stopping location updates...");
        mLocationManager.removeUpdates(this);
        mLocationScanningEnabled.set(false);
    }

    // Private methods

    @SuppressWarnings("MissingPermission")
    private Location fetchBestLastKnownLocation() {
        List<String> providers = SystemLocationServicesUtils.getAllProviders(mLocationManager);
        for (String provider : providers) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // Each provider's fix competes against the current best, so the loop ends holding the
            // best of all cached fixes.
            if (location != null && isBetterLocation(location, mLatestLocation)) {
                mLatestLocation = location;
            }
        }
        return mLatestLocation;
    }

    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        // Timestamps are in milliseconds. A fix more than two minutes newer wins outright and one
        // more than two minutes older loses; for example, a delta of 150000 returns true.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        final boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        final boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        }

        if (isSignificantlyOlder) {
            return false;
        }

        // Accuracy is a radius in meters, so a smaller value is better. The int cast truncates:
        // 12.7 minus 5.2 gives 7 and counts as less accurate, while a 0.4 difference becomes 0 and
        // counts as neither.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(
                currentBestLocation.getProvider(),
                location.getProvider());

        // Within two minutes, a more accurate fix wins and a newer fix wins unless it is less
        // accurate. A newer fix from the same provider still wins when it is at most 200 meters
        // worse.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        return provider1.equals(provider2);
    }

}
