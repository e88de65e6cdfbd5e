package com.fenvevo.base.common.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread Handler of {@link AndroidLocationManager}: a {@link AndroidLocationManager#MSG_ID_STOP}
 * message stops its location updates.
 */
class AndroidLocationManagerHandler extends Handler {

    private final AndroidLocationManager mLocationManager;

    AndroidLocationManagerHandler(AndroidLocationManager locationManager) {
        super(Looper.getMainLooper());
        mLocationManager = locationManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AndroidLocationManager.MSG_ID_STOP) {
            mLocationManager.stopLocationUpdates();
        }
    }
}
