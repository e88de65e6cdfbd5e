/*
 * Styles for a toast notification, each pairing an integer attribute value with an icon drawable
 * and a theme attribute for its highlight colour. Confirm, Neutral, Notify and Alert use the
 * success, accent, warning and danger foreground tokens in that order.
 */
package com.fenvevo.designlib.circuitui.models

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.fenvevo.designlib.circuitui.R

internal enum class SumUpNotificationToastStyle(
    internal val attributeValue: Int,
    @DrawableRes internal val notificationIcon: Int,
    @AttrRes internal val highlightColorAttrRes: Int,
) {
    /**
     * The values 0 to 3 follow declaration order, so each style's attributeValue equals its
     * ordinal.
     */
    Confirm(
        0,
        R.drawable.sumup_ic_confirm_24,
        R.attr.circuitUi_tokens_foreground_Success
    ),
    Neutral(
        1,
        R.drawable.sumup_ic_info_24,
        R.attr.circuitUi_tokens_foreground_Accent
    ),
    Notify(
        2,
        R.drawable.sumup_ic_notify_24,
        R.attr.circuitUi_tokens_foreground_Warning
    ),
    Alert(
        3,
        R.drawable.sumup_ic_alert_24,
        R.attr.circuitUi_tokens_foreground_Danger
    )
}
