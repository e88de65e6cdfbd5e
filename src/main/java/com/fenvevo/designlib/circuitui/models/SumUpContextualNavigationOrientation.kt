/*
 * Defines the two layout orientations and maps an integer index onto them.
 */
package com.fenvevo.designlib.circuitui.models

/**
 * How contextual navigation items are laid out.
 */
enum class SumUpContextualNavigationOrientation {
    HORIZONTAL,
    VERTICAL
}

/**
 * 0 gives HORIZONTAL and 1 gives VERTICAL; any other value, such as 2 or -1, falls back to
 * HORIZONTAL instead of throwing.
 */
internal fun getSumUpContextualNavigationOrientationFromIndex(index: Int): SumUpContextualNavigationOrientation {
    return when (index) {
        0 -> SumUpContextualNavigationOrientation.HORIZONTAL
        1 -> SumUpContextualNavigationOrientation.VERTICAL
        else -> SumUpContextualNavigationOrientation.HORIZONTAL
    }
}
