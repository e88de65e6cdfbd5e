/*
 * Provides location through the Google Play fused location client, with a settings check that can
 * open a resolution dialog. areLocationServicesEnabled reports each call to the health tracker and
 * checks settings for the same low-power request that buildRequest supplies for updates. It
 * answers the listener asynchronously from success or failure handlers. requestLocationUpdates
 * registers mLocationCallback once, guarded by mIsUpdating, and the callback stores the first
 * result and unregisters at once, so each scan yields one fix. getLatestLocation returns the
 * stored fix or, when none exists, reads the fused client's last location without waiting on
 * pending tasks.
 */
package com.fenvevo.base.common.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;

public class GoogleLocationServicesManager implements LocationManager {

    /**
     * Two minutes in milliseconds, used as the update interval for every request built here.
     */
    private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    /**
     * Written by the location callback and by updateLatestLocation; null until either produces a
     * fix.
     */
    private Location mLatestLocation;

    private SettingsClient mSettingsClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private android.location.LocationManager mSystemLocationManager;
    private LocationServicesHealthTracker mLocationServicesHealthTracker;

    /**
     * Callback for location updates request to the {@link FusedLocationProviderClient#requestLocationUpdates}.
     */
    private LocationCallback mLocationCallback;
    /**
     * Set once a resolution dialog has been launched, so a repeated failure afterwards can take
     * the Android 10 bypass below.
     */
    private boolean mHasTriedResolvingLocationServicesFailure;
    /**
     * True between registering the callback and removing it; keeps requestLocationUpdates and
     * stopLocationUpdates from repeating their calls.
     */
    private boolean mIsUpdating;

    @Inject
    public GoogleLocationServicesManager(
            SettingsClient settingsClient,
            FusedLocationProviderClient fusedLocationProviderClient,
            android.location.LocationManager systemLocationManager,
            LocationServicesHealthTracker locationServicesHealthTracker
    ) {
        mSettingsClient = settingsClient;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationManager;
        mLocationServicesHealthTracker = locationServicesHealthTracker;
        // The callback must exist before any request or removal, since both pass this same
        // instance.
        setLocationCallback();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener, final Activity activity) {
        Log.d("Checking if Google location services are enabled");
        // Counted on every call, before the settings task is even created.
        mLocationServicesHealthTracker.reportCheckingLocationServices();
        LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(buildRequest());
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(settingsRequestBuilder.build());
        Log.d("Preparing location settings task");
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                Log.d("Google location settings returned successfully");
                LocationSettingsStates locationSettingsStates = response.getLocationSettingsStates();
                // Reports usability from the returned settings states; the custom-dialog flag is
                // always false on this path.
                listener.onStatus(locationSettingsStates.isLocationUsable(), false);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.v("onFailure() " + exception.getMessage());
                // Resolution needs an activity to start the dialog from. Without one, or for other
                // failures, the listener is told to show the custom dialog.
                if (activity != null && exception instanceof ResolvableApiException) {
                    // On a second resolvable failure after a dialog was shown, Android 10 with at
                    // least one enabled system provider is treated as usable. The flag is then
                    // reset so the next failure shows the dialog again.
                    if (mHasTriedResolvingLocationServicesFailure
                            && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                            && !SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager).isEmpty()) {
                        Log.d("Location permissions are granted and services are enabled. Continuing regardless Google Location Services failures");
                        mHasTriedResolvingLocationServicesFailure = false;
                        listener.onStatus(true, false);
                        return;
                    }
                    try {
                        Log.v("show dialog");
                        mHasTriedResolvingLocationServicesFailure = true;
                        ResolvableApiException rae = (ResolvableApiException) exception;
                        // Starts the system dialog; its result comes back to the activity under
                        // request code 10.
                        rae.startResolutionForResult(activity, AndroidLocationManager.LOCATION_RESOLUTION_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("Could not show dialog " + e.getMessage());
                        // fall back to the custom dialog
                        listener.onStatus(false, true);
                        return;
                    } catch (RuntimeException | Error e) {
                        // The listener still gets an answer before the exception propagates out of
                        // the failure handler.
                        listener.onStatus(false, false);
                        throw e;
                    }
                    // Once the dialog is showing, location is reported unusable and no custom
                    // dialog is requested.
                    listener.onStatus(false, false);
                } else {
                    Log.v("Show custom dialog");
                    listener.onStatus(false, true);
                }
            }
        });
    }

    @Override
    public void endLocationScanning() {
        Log.v("endLocationScanning()");
        stopLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void getLastKnownLocation(LocationAvailableListener listener) {
        // Asks for a fresh high-accuracy fix rather than a cached one. The token never reports
        // cancellation, so the request runs until the client completes it.
        Task<Location> task = mFusedLocationProviderClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
            @Override
            public boolean isCancellationRequested() {
                return false;
            }

            @NonNull
            @Override
            public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
                // Returns a new, unrelated token and never calls the given listener.
                return new CancellationTokenSource().getToken();
            }
        });
        // The listener receives the task's location as given, or the failure's message.
        task.addOnSuccessListener(location -> listener.onLocationSuccess(location))
                .addOnFailureListener(e -> listener.onLocationFailure(e.getMessage()));
    }

    @Override
    public Location getLatestLocation() {
        Log.v("getLatestLocation() called with mLatestLocation = " + mLatestLocation);
        // Falls back to a synchronous read of the fused client only while no fix is stored; once
        // one is stored, it is returned even if stale.
        return mLatestLocation == null ? updateLatestLocation() : mLatestLocation;
    }

    /**
     * Exposes the single callback instance that requests and removals both use.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    @Override
    public boolean hasRecentLocation() {
        Log.v("hasRecentLocation() called");
        return mLatestLocation != null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates() {
        if (mIsUpdating) {
            Log.v("Already receiving location updates");
            return;
        }
        Log.v("requestLocationUpdates()");
        mIsUpdating = true;
        LocationRequest request = buildRequest();
        // Uses the same low-power, two-minute request that the settings check validated.
        mFusedLocationProviderClient.requestLocationUpdates(request, mLocationCallback, null);
    }

    @Override
    public void startLocationScanning(boolean isMandatory) {
        Log.v("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");
        if (isMandatory) {
            // if the location is mandatory, we always want to request location updates
            requestLocationUpdates();
            return;
        }
        if (hasRecentLocation()) {
            Log.d("No need to update location");
            return;
        }
        requestLocationUpdates();
    }

    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Low-power priority favors coarse, battery-friendly sources over high accuracy.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_SCAN_INTERVAL);
        return locationRequest;
    }

    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The first non-null result ends the scan, so endLocationScanning usually finds
                // nothing left to remove.
                if (locationResult != null) {
                    mLatestLocation = locationResult.getLastLocation();
                    Log.v("onLocationResult() = " + mLatestLocation);
                    stopLocationUpdates();
                }
            }
        };
    }

    private void stopLocationUpdates() {
        // The guard makes the call idempotent, since both the callback and endLocationScanning may
        // call it for the same registration.
        if (mIsUpdating) {
            Log.v("stopLocationUpdates()");
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }

    /** Fetches the latest location available in the Fused Services library and returns it for further usage */
    @Nullable
    @SuppressLint("MissingPermission")
    private Location updateLatestLocation() {
        Task<LocationAvailability> locationAvailabilityTask = mFusedLocationProviderClient.getLocationAvailability();
        boolean isLocationAvailable = false;

        // The availability task is read only if it has already completed successfully. Otherwise
        // location counts as unavailable and no waiting happens.
        if (locationAvailabilityTask.isSuccessful()) {
            isLocationAvailable = locationAvailabilityTask.getResult().isLocationAvailable();
        }

        // Latest location is only available if provided at least once by Fused Location services
        if (isLocationAvailable) {
            Task<Location> lastLocation = mFusedLocationProviderClient.getLastLocation();
            if (lastLocation.isSuccessful()) {
                // Only a task already finished successfully is read; its result may be null, which
                // leaves the stored fix null.
                mLatestLocation = lastLocation.getResult();
            }
        }
        return mLatestLocation;
    }
}
