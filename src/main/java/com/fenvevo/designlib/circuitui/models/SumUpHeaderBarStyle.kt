package com.fenvevo.designlib.circuitui.models

import androidx.annotation.DrawableRes
import com.fenvevo.designlib.circuitui.R

/**
 * Navigation styles of SumUpHeaderBar: the attribute value it is read from and the navigation
 * icon it shows (BackToHome shows it beside the back chevron).
 */
enum class SumUpHeaderBarStyle(private val value: Int, @DrawableRes private val icon: Int) {
    /**
     * value must match the XML attribute's values. BackToHome's home icon sits beside the chevron.
     */
    Navigational(0, R.drawable.sumup_ic_arrow_left_24),
    Closable(1, R.drawable.sumup_ic_close_24),
    BackToHome(2, R.drawable.sumup_ic_home_24);

    fun getAttributeValue(): Int = value

    @DrawableRes
    fun getNavigationIcon(): Int = icon
}
