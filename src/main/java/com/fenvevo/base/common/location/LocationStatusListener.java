package com.fenvevo.base.common.location;

/**
 * Receives whether location is usable, handed in by the caller of {@link LocationManager}
 * (declared only, with the members the library calls).
 */
public interface LocationStatusListener {

    /**
     * @param isLocationUsable        whether location can be used now
     * @param shouldShowCustomDialog  whether the caller should show its own dialog asking to enable location
     */
    void onStatus(boolean isLocationUsable, boolean shouldShowCustomDialog);
}
