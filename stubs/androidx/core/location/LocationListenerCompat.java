package androidx.core.location;

import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for androidx.core 1.7.0's LocationListenerCompat: core 1.7.0+ cannot be built with
 * aapt1 (see the build recipe), and 1.6.0 lacks this type. A {@link LocationListener} whose
 * provider and status callbacks do nothing by default.
 */
public interface LocationListenerCompat extends LocationListener {

    @Override
    default void onStatusChanged(@NonNull String provider, int status, @Nullable Bundle extras) {
    }

    @Override
    default void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    default void onProviderDisabled(@NonNull String provider) {
    }
}
