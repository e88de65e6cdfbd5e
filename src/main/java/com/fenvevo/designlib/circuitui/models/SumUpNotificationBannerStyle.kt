/*
 * Styles for a banner, each pairing an integer attribute value with the theme attribute for its
 * background colour.
 */
package com.fenvevo.designlib.circuitui.models

import androidx.annotation.AttrRes
import com.fenvevo.designlib.circuitui.R

internal enum class SumUpNotificationBannerStyle(
    internal val attributeValue: Int,
    @AttrRes
    internal val backgroundColorAttrRes: Int
) {
    System(0, R.attr.circuitUi_tokens_background_Accent),
    Promotional(1, R.attr.circuitUi_tokens_background_Subtle);

    companion object {
        /**
         * Throws NoSuchElementException when no style has the value, for example 2.
         */
        fun from(attributeValue: Int) = values().first { it.attributeValue == attributeValue }
    }
}
