package com.fenvevo.analyticskit

/** The app's remote configuration, handed in by the app that uses this library. */
interface RemoteConfig {
    fun boolForIdentifier(identifier: String): Boolean

    fun stringForIdentifier(identifier: String): String?

    fun cachedStringForIdentifier(identifier: String): String?
}
