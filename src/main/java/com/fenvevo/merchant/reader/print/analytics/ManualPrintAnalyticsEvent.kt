package com.fenvevo.merchant.reader.print.analytics

import android.os.Bundle
import com.fenvevo.base.analytics.util.AnalyticsEvent

/**
 * Tracked when the merchant prints a receipt by hand; it carries no parameters.
 */
object ManualPrintAnalyticsEvent : AnalyticsEvent {
    override val name: String = "receipt_manual_print"

    /**
     * A getter, so each read builds a new empty Bundle instead of sharing one.
     */
    override val params: Bundle
        get() = Bundle()
}
