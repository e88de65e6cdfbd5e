/*
 * Two styles for a select field, NORMAL and NO_BORDER.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpSelectStyle {
    NORMAL,
    NO_BORDER
}
