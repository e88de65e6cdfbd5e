/*
 * Tests the chip-based selector in multi-select mode, set from XML with horizontal wrapping, and
 * in its default single-select mode. Both tests load the same three items and record each list of
 * checked positions passed to onSelectionChanged. The assertions cover chip count, checked and
 * enabled states, text colours, stroke widths and layout params.
 */
package com.fenvevo.designlib.circuitui.components

import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.components.SumUpSelector.Model
import com.fenvevo.designlib.circuitui.components.SumUpSelector.State
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SumUpSelectorTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * Indexes used below: 0 Cash in the default state, 1 Card disabled, 2 Voucher active.
     */
    private val items = listOf(Model("Cash"), Model("Card", State.Disabled), Model("Voucher", State.Active))

    /**
     * Chips are the selector's direct children, in item order.
     */
    private fun SumUpSelector.chip(index: Int) = getChildAt(index) as Chip

    @Test
    fun `multi select from XML wraps its chips and reports every checked position`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupSelectorType, "multi_select")
            .addAttribute(R.attr.sumupSelectorWrapHorizontally, "true")
            .build()
        val selector = SumUpSelector(context, attrs)
        val selections = mutableListOf<List<Int>>()
        // The listener is set before setItems, yet only the two clicks appear in selections, so
        // loading the items reports nothing.
        selector.onSelectionChanged = { selections += it }
        selector.setItems(items)

        assertEquals(3, selector.childCount)
        // The Active state is expected to load as a checked chip, and Disabled as a disabled one.
        assertTrue(selector.chip(2).isChecked)
        assertFalse(selector.chip(1).isEnabled)
        // the text appearance keeps the chip's state colours: default, disabled, checked
        assertEquals(
            listOf(R.color.sumup_color_black, R.color.sumup_color_grey_disabled, R.color.sumup_color_blue).map(context::getColor),
            (0..2).map { selector.chip(it).currentTextColor },
        )
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, selector.chip(0).layoutParams.width)

        selector.chip(0).performClick()
        selector.chip(2).performClick()
        // Clicking 0 adds it to the already checked Voucher, giving [0, 2]. Clicking 2 then
        // unchecks Voucher, giving [0].
        assertEquals(listOf(listOf(0, 2), listOf(0)), selections)
        val active = context.resources.getDimensionPixelSize(R.dimen.sumup_selector_border_active_width).toFloat()
        // A checked chip gets the active border width, and an unchecked chip a thinner one.
        assertEquals(active, selector.chip(0).chipStrokeWidth)
        assertTrue(selector.chip(2).chipStrokeWidth < active)
    }

    @Test
    fun `single select keeps one chip checked and shares the row equally`() {
        val selector = SumUpSelector(context)
        val selections = mutableListOf<List<Int>>()
        selector.onSelectionChanged = { selections += it }
        selector.setItems(items)

        // In single select each chip has weight 1, so the chips share the row equally. The
        // wrapping multi-select above uses WRAP_CONTENT widths instead.
        assertEquals(1F, (selector.chip(0).layoutParams as LinearLayout.LayoutParams).weight)
        selector.chip(0).performClick()
        // Clicking the checked chip again keeps it checked and reports [0] again. Checking 0 also
        // unchecks Voucher, which started Active.
        selector.chip(0).performClick()
        assertEquals(listOf(listOf(0), listOf(0)), selections)
        assertTrue(selector.chip(0).isChecked)
        assertFalse(selector.chip(2).isChecked)
    }
}
