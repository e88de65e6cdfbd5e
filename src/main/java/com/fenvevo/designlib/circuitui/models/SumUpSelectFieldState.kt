/*
 * States for a select field, with a lookup from an integer index.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpSelectFieldState {
    DEFAULT,
    DISABLED,
    ERROR
}

/**
 * Looks up by ordinal, so 2 gives ERROR; a negative or out-of-range index gives DEFAULT.
 */
internal fun getSumUpSelectStateFromIndex(index: Int): SumUpSelectFieldState {
    return SumUpSelectFieldState
        .values()
        .getOrElse(index) { SumUpSelectFieldState.DEFAULT }
}
