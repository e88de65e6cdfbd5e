package com.fenvevo.designlib.circuitui.models

/**
 * Whether a list item shows its trailing part (caret, or label and detail).
 */
enum class SumUpListItemInsetTrailingVisibility(internal val attributeValue: Int, internal val isVisible: Boolean) {
    /**
     * attributeValue is the XML value, and isVisible decides whether the trailing part shows.
     */
    VISIBLE(0, true),
    GONE(1, false)
}
