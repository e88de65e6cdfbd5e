package com.fenvevo.base.common.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracks health of location services and monitors for potential malfunctions of these services so
 * that we can react to them proactively
 */
@Singleton
public class LocationServicesHealthTracker {

    /**
     * The counting window is 30000 ms.
     */
    private static final int AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS = 30 * 1000;
    /**
     * The threshold counts calls after the one that opened the window. Reaching 30 takes 31 calls
     * within 30 seconds.
     */
    private static final int AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD = 30; // per 30 seconds (see above)
    private static final int AVAILABILITY_CHECK_MESSAGE = 42;
    private static final String EVENT_APP_MONITORING = "app_monitoring";
    private static final String PARAM_LOCATION_SERVICES_MALFUNCTION = "location_services_malfunction";

    /**
     * Bound to the main looper, so the window callback always runs on the main thread.
     */
    private final Handler mAvailabilityCheckingInvocationsHandler = new Handler(Looper.getMainLooper());

    private int mAvailabilityInvocationsCounter = 0;

    private final Runnable mAvailabilityCheckCounterCallback = new Runnable() {
        @Override
        public void run() {
            // Checked once when the window ends. The counter is not reset here; the next call that
            // opens a new window resets it.
            if (mAvailabilityInvocationsCounter >= AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD) {
                Log.e("Availability check malfunction threshold reached (actual invocations: " + mAvailabilityInvocationsCounter + "). Reporting failure");
                trackLocationServicesMalfunction("Availability check malfunction threshold reached");
            }
        }
    };

    private final Analytics mAnalyticsTracker;

    @Inject
    public LocationServicesHealthTracker(Analytics analyticsTracker) {
        mAnalyticsTracker = analyticsTracker;
    }

    public void reportCheckingLocationServices() {
        // We base our health check on the amount of invocations of the checking method
        // We do not want to allow ourselves to be invoked infinitely so we try to measure and
        // catch any false positive behaviour.
        if (mAvailabilityCheckingInvocationsHandler.hasMessages(AVAILABILITY_CHECK_MESSAGE)) {
            // already measuring for malfunction
            mAvailabilityInvocationsCounter++;
        } else {
            // The first call opens a window and counts as 0. Only later calls inside the window
            // increment the counter.
            mAvailabilityInvocationsCounter = 0;
            Message callbackMessage = Message.obtain(mAvailabilityCheckingInvocationsHandler, mAvailabilityCheckCounterCallback);
            // Tagging the message with this `what` value lets hasMessages detect an open window.
            callbackMessage.what = AVAILABILITY_CHECK_MESSAGE;
            mAvailabilityCheckingInvocationsHandler.sendMessageDelayed(callbackMessage, AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS);
        }
    }

    private void trackLocationServicesMalfunction(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_LOCATION_SERVICES_MALFUNCTION, message);
        mAnalyticsTracker.trackEvent(EVENT_APP_MONITORING, bundle);
    }
}
