package com.fenvevo.designlib.circuitui.models

/**
 * How SumUpNotificationModal lays out its buttons: stacked (primary on top) or side by side
 * (primary at the end).
 */
enum class SumUpNotificationModalType {
    /**
     * VERTICAL puts primary on top; HORIZONTAL puts it at the end.
     */
    VERTICAL,
    HORIZONTAL
}
