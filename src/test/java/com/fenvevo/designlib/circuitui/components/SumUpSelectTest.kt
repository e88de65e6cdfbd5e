/*
 * Tests the select control, built from XML attribute sets, as a selection list with a placeholder
 * and across field states and styles. The first test puts the select in an activity, registers a
 * listener and loads items with and without a placeholder. It checks reported positions, the
 * adapter and the dropdown popup. The second test covers the disabled, borderless and
 * overlap-anchor settings, then switches to the normal style and default state. The popup is read
 * through the application shadow after a click on the field.
 */
package com.fenvevo.designlib.circuitui.components

import android.app.Activity
import android.os.Looper
import android.view.View
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState
import com.fenvevo.designlib.circuitui.models.SumUpSelectStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SumUpSelectTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Selection changes reach the listener only after the main looper runs, so each change below
     * is followed by idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `select from XML shows label and alert and reports option indexes past the placeholder`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupSelectLabel, "Country")
            .addAttribute(R.attr.sumupSelectDescription, "Where you sell")
            .addAttribute(R.attr.sumupSelectAlert, "Pick a country")
            .addAttribute(R.attr.sumupSelectFieldState, "error")
            .build()
        val select = SumUpSelect(activity, attrs)
        activity.setContentView(select)
        val selected = mutableListOf<Int>()
        select.setOnItemSelectedListener { selected += it }

        assertEquals("Country", select.binding.label.text.toString())
        assertEquals(View.VISIBLE, select.binding.selectAlert.visibility)
        // In the error state the alert shows and the description is hidden.
        assertEquals(View.GONE, select.binding.selectDescription.visibility)

        // With the "Choose" placeholder, the three options make 4 adapter entries.
        // selectedPosition is -1 while the placeholder is selected.
        select.setItems(listOf("Austria", "Germany", "Italy"), placeholderValue = "Choose")
        idle()
        assertEquals(4, select.itemsCount)
        assertEquals(-1, select.selectedPosition)
        // Position 1 is "Germany", the second option, so selectedPosition counts from the first
        // option after the placeholder.
        select.selectedPosition = 1
        idle()
        assertEquals(1, select.selectedPosition)
        assertEquals("Germany", select.inputField.selectedItem)
        // both spinners (shown and hidden) report the selection
        assertEquals(listOf(-1, 1), selected.distinct())
        val adapter = select.inputField.adapter
        select.inputField.performClick()
        // Without the overlap-anchor attribute, the opened popup is expected not to overlap its
        // anchor.
        assertFalse(shadowOf(activity.application).latestPopupWindow.overlapAnchor)
        // In the adapter, index 2 is Germany, because the placeholder sits at 0. Adapter indexes
        // are therefore one above selectedPosition, and that row is marked selected.
        assertTrue(adapter.getDropDownView(2, null, select.inputField).isSelected)

        // Without a placeholder, the first of the two items is selected at position 0.
        select.setItems(listOf("Cash", "Card"))
        idle()
        assertEquals(2, select.itemsCount)
        assertEquals(0, select.selectedPosition)

        select.setSelectFieldState(SumUpSelectFieldState.DEFAULT)
        assertEquals(View.GONE, select.binding.selectAlert.visibility)
        assertEquals(View.VISIBLE, select.binding.selectDescription.visibility)
    }

    @Test
    fun `disabled, borderless and overlap-anchor selects`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupSelectStyle, "no_border")
            .addAttribute(R.attr.sumupSelectOverlapAnchor, "true")
            .addAttribute(R.attr.sumupSelectFieldState, "disabled")
            .build()
        val select = SumUpSelect(activity, attrs)

        // The overlap-anchor attribute shows the overlap-anchor field view and hides the normal
        // input field view.
        assertEquals(View.GONE, select.binding.selectInputField.visibility)
        assertEquals(View.VISIBLE, select.binding.selectInputFieldOverlapAnchor.visibility)
        assertFalse(select.inputField.isEnabled)
        assertFalse(select.binding.label.isEnabled)
        // The no_border style leaves the field with no background and no end padding.
        assertNull(select.inputField.background)
        assertEquals(0, select.inputField.paddingEnd)

        // Switching to the normal style while still disabled gives the disabled field background.
        select.style = SumUpSelectStyle.NORMAL
        assertEquals(
            R.drawable.sumup_disabled_text_field_background,
            shadowOf(select.inputField.background).createdFromResId,
        )
        select.setSelectFieldState(SumUpSelectFieldState.DEFAULT)
        assertTrue(select.inputField.isEnabled)
        // Once enabled in the normal style, the end padding equals the dropdown's extra minimum
        // width dimen.
        assertEquals(
            activity.resources.getDimensionPixelSize(R.dimen.sumup_select_dropdown_extra_minimum_width),
            select.inputField.paddingEnd,
        )
        // The select is attached to the activity only now, before the click that opens its popup.
        activity.setContentView(select)
        select.binding.selectInputFieldOverlapAnchor.performClick()
        assertTrue(shadowOf(activity.application).latestPopupWindow.overlapAnchor)
    }
}
