package com.fenvevo.base.common.config

interface ConfigProvider {

    val defaultEnvironment: String

    val isSdk: Boolean

    val areAppCenterUpdatesEnabled: Boolean

    val isInternalBuild: Boolean

    val areEnvironmentChangesAllowed: Boolean

    var isAppInBackground: Boolean

    val applicationId: String

    /**
     * Kiwi is excluded here, so it counts as a testing build but not a debug build.
     */
    val isDebugBuild: Boolean
        get() = isDev0 || isDodo
    /**
     * Flavor of the current build.
     */
    private val buildFlavor: BuildFlavor
        get() = when {
            applicationIdContains("dev0") -> BuildFlavor.Dev0
            applicationIdContains("kiwi") -> BuildFlavor.Kiwi
            applicationIdContains("dodo") -> BuildFlavor.Dodo
            else -> BuildFlavor.Unknown
        }
    /**
     * Whether the current build is based on the Dev0 environment.
     */
    val isDev0: Boolean
        get() = buildFlavor == BuildFlavor.Dev0
    /**
     * Whether the current build is based on the Kiwi environment.
     */
    val isKiwi: Boolean
        get() = buildFlavor == BuildFlavor.Kiwi
    /**
     * Whether the current build is based on the Dodo environment.
     */
    val isDodo: Boolean
        get() = buildFlavor == BuildFlavor.Dodo
    /**
     * Whether the current build is meant for functional testing purposes (Dev0, Dodo and Kiwi)
     */
    val isTestingBuild: Boolean
        get() = isDebugBuild || isKiwi
    /**
     * Whether the application id denotes the Register app.
     */
    val isRegisterApp: Boolean
        get() = applicationIdContains("register")

    /**
     * Matching is case-insensitive and by substring, so "com.Foo.DODO.app" counts as Dodo.
     */
    private fun applicationIdContains(other: String): Boolean =
        applicationId.contains(other, ignoreCase = true)

}
