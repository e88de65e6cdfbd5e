/*
 * Status styles, each pairing an integer attribute value with one theme attribute for the content
 * colour and one for the background colour. The values 0 to 5 follow declaration order.
 */
package com.fenvevo.designlib.circuitui.models

import androidx.annotation.AttrRes
import com.fenvevo.designlib.circuitui.R

enum class SumUpStatusStyle(
    internal val attributeValue: Int,
    @AttrRes internal val contentColor: Int,
    @AttrRes internal val colorAttributeRes: Int
) {
    Confirm(
        0,
        R.attr.circuitUi_tokens_foreground_OnStrong,
        R.attr.circuitUi_tokens_background_Success_Strong
    ),
    /**
     * Neutral is the only style that puts the normal foreground on a highlight background. Every
     * other style puts OnStrong content on a strong background.
     */
    Neutral(
        1,
        R.attr.circuitUi_tokens_foreground_Normal,
        R.attr.circuitUi_tokens_background_Highlight
    ),
    Notify(
        2,
        R.attr.circuitUi_tokens_foreground_OnStrong,
        R.attr.circuitUi_tokens_background_Warning_Strong
    ),
    Alert(
        3,
        R.attr.circuitUi_tokens_foreground_OnStrong,
        R.attr.circuitUi_tokens_background_Danger_Strong
    ),
    Promo(
        4,
        R.attr.circuitUi_tokens_foreground_OnStrong,
        R.attr.circuitUi_tokens_background_Promo_Strong
    ),
    Special(
        5,
        R.attr.circuitUi_tokens_foreground_OnStrong,
        R.attr.circuitUi_tokens_background_Strong
    )
}
