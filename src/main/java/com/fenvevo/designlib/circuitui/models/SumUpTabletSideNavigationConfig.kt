package com.fenvevo.designlib.circuitui.models

import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation

/**
 * Top and bottom icons are nullable.
 */
interface SumUpTabletSideNavigationConfig {

    val isBackChevronVisible: Boolean

    val topIconDrawable: Int?

    val isContextualNavigationVisible: Boolean

    val menuItems: List<SumUpContextualNavigation.Item>

    val bottomIconDrawable: Int?
}
