package com.fenvevo.designlib.circuitui.models

/**
 * Called when a SumUpNotificationModal button is clicked.
 */
interface SumUpNotificationModalActionListener {
    /**
     * Takes no arguments; which button fired is known only from which listener was called.
     */
    fun onAction()
}
