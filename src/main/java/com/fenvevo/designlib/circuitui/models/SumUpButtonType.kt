/*
 * Defines four button emphasis levels and maps an integer index onto them.
 */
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

/**
 * Maps 0 to 3 in declaration order; any other index, negatives included, falls back to PRIMARY
 * instead of throwing.
 */
internal fun getButtonTypeFromIndex(index: Int): SumUpButtonType {
    return when (index) {
        0 -> SumUpButtonType.PRIMARY
        1 -> SumUpButtonType.SECONDARY
        2 -> SumUpButtonType.TERTIARY
        3 -> SumUpButtonType.CTA
        else -> SumUpButtonType.PRIMARY
    }
}
