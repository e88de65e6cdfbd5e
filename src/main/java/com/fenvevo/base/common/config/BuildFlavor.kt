package com.fenvevo.base.common.config

/**
 * The build flavors that [ConfigProvider] tells apart by the application id.
 * Written from its callers (a missing class of the first commit).
 */
enum class BuildFlavor {
    Dev0,
    Kiwi,
    Dodo,
    Unknown,
}
