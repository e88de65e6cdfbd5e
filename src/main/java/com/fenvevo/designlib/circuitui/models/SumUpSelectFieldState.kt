package com.fenvevo.designlib.circuitui.models

/**
 * The select-state lookup turns an index into an entry by ordinal, so reordering these changes the
 * mapping.
 */
enum class SumUpSelectFieldState {
    DEFAULT,
    DISABLED,
    ERROR
}
