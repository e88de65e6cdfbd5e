package com.fenvevo.base.analytics.util

import android.os.Bundle
import com.fenvevo.analyticskit.Analytics

/**
 * An analytics event: the name and parameters handed to [Analytics.trackEvent].
 */
interface AnalyticsEvent {
    val name: String
    val params: Bundle
}

/** Tracks [event] under its name with its parameters. */
fun Analytics.trackEvent(event: AnalyticsEvent) = trackEvent(event.name, event.params)
