package com.fenvevo.designlib.circuitui.models

/**
 * How contextual navigation items are laid out.
 */
enum class SumUpContextualNavigationOrientation {
    HORIZONTAL,
    VERTICAL
}
