package com.fenvevo.designlib.circuitui.components

import androidx.annotation.DrawableRes

/**
 * Contextual navigation of the design system; the project uses only its menu item model
 * (SumUpTabletSideNavigationConfig.menuItems).
 */
class SumUpContextualNavigation {

    /**
     * One navigation entry: its title and icon.
     */
    data class Item(val title: String, @DrawableRes val icon: Int)
}
