package com.fenvevo.base.common.config

/**
 * The build flavors that [ConfigProvider] tells apart by the application id.
 */
enum class BuildFlavor {
    Dev0,
    Kiwi,
    Dodo,
    Unknown,
}
