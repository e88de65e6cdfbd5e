package com.fenvevo.designlib.circuitui.models

/**
 * The only button a single-action SumUpNotificationModal keeps.
 */
enum class SingleActionModal {
    /**
     * PRIMARY keeps the primary button and SECONDARY keeps the secondary one.
     */
    PRIMARY,
    SECONDARY
}
