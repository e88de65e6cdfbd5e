package com.fenvevo.designlib.circuitui.models

/**
 * Any index outside 0..3 falls back to PRIMARY.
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
