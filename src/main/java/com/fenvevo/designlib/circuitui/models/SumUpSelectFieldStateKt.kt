package com.fenvevo.designlib.circuitui.models

/**
 * Uses the ordinal, so an out-of-range or negative index gives DEFAULT.
 */
internal fun getSumUpSelectStateFromIndex(index: Int): SumUpSelectFieldState {
    return SumUpSelectFieldState
        .values()
        .getOrElse(index) { SumUpSelectFieldState.DEFAULT }
}
