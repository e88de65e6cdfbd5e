/*
 * Styles for a list item, each pairing an integer attribute value with the background drawable
 * that style uses.
 */
package com.fenvevo.designlib.circuitui.models

import androidx.annotation.DrawableRes
import com.fenvevo.designlib.circuitui.R

enum class SumUpListItemStyle(
    internal val attributeValue: Int,
    @DrawableRes internal val background: Int
) {
    Plain(0, R.drawable.sumup_list_item_background),
    Inset(1, R.drawable.sumup_list_item_inset_style_background)
}
