/*
 * Where a tooltip's arrow sits: the first word names the side and the second names the position
 * along that side.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpTooltipArrowPosition {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,

    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM,

    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,

    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
}
