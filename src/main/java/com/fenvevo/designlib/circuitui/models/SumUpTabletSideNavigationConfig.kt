/*
 * Describes what a tablet side navigation shows: whether there is a back chevron, optional top and
 * bottom icon drawables, whether the contextual navigation appears, and its items.
 */
package com.fenvevo.designlib.circuitui.models

import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation

interface SumUpTabletSideNavigationConfig {

    val isBackChevronVisible: Boolean

    val topIconDrawable: Int?

    val isContextualNavigationVisible: Boolean

    val menuItems: List<SumUpContextualNavigation.Item>

    val bottomIconDrawable: Int?
}

/**
 * These are item-count bounds of 2 to 7, stored as Long.
 */
private const val MAX_ITEM_COUNT = 7L
private const val MIN_ITEM_COUNT = 2L
