package com.fenvevo.designlib.circuitui.models

/**
 * Button emphasis levels.
 */
enum class SumUpButtonType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CTA
}
