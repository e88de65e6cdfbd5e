/*
 * States a text field can be in, including error, confirm and warning.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpTextFieldState {
    DEFAULT,
    FOCUSED,
    READ_ONLY,
    DISABLED,
    ERROR,
    CONFIRM,
    WARNING
}
