/*
 * Stands in for the fused location client. Requests and removals only count the calls and succeed
 * at once. The current location and the availability come from fields that a test can replace. The
 * availability task starts from a completion source that is never completed, so it stays pending
 * until a test swaps it, and getLastLocation returns a new pending task on every call.
 */
package com.fenvevo.base;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

/** Test fake of the fused location client (Java, as the manager passes a null looper). */
class FakeFusedLocationClient extends FusedLocationProviderClient {
    /**
     * Counters that tests read to check how many update requests and removals the manager made.
     */
    int requests;
    int removals;
    /**
     * By default the current-location task is already complete, with a null location.
     */
    Task<Location> current = Tasks.forResult(null);
    Task<LocationAvailability> availability = new TaskCompletionSource<LocationAvailability>().getTask();

    FakeFusedLocationClient(Context context) {
        super(context);
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        requests++;
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removals++;
        return Tasks.forResult(null);
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        return current;
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        return availability;
    }

    @Override
    public Task<Location> getLastLocation() {
        return new TaskCompletionSource<Location>().getTask();
    }
}
