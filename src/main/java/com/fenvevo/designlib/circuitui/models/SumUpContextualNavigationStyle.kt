package com.fenvevo.designlib.circuitui.models

/**
 * Whether contextual navigation items show their titles or icons only.
 */
enum class SumUpContextualNavigationStyle {
    NORMAL,
    ICONS_ONLY
}

/**
 * Any index other than 0 or 1 falls back to NORMAL.
 */
internal fun getSumUpContextualNavigationStyleFromIndex(index: Int): SumUpContextualNavigationStyle {
    // Explicit mapping, independent of declaration order. For example, index 5 gives NORMAL.
    return when (index) {
        0 -> SumUpContextualNavigationStyle.NORMAL
        1 -> SumUpContextualNavigationStyle.ICONS_ONLY
        else -> SumUpContextualNavigationStyle.NORMAL
    }
}
