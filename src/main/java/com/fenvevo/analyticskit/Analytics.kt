package com.fenvevo.analyticskit

import android.os.Bundle

/** The app's analytics tracker, handed in by the app that uses this library. */
interface Analytics {
    fun trackEvent(name: String, params: Bundle)
}
