package com.fenvevo.designlib.circuitui.models

/**
 * Whether contextual navigation items show their titles or icons only.
 */
enum class SumUpContextualNavigationStyle {
    NORMAL,
    ICONS_ONLY
}
