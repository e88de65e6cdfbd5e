package com.fenvevo.designlib.circuitui.components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SumUpMultiLineNavigationListItemTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun SumUpMultiLineNavigationListItem.view(id: Int): View = findViewById(id)

    @Test
    fun `list item from XML shows its lines, trailing label, status line and selected style`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupTitle, "Card reader")
            .addAttribute(R.attr.sumupDescription, "Connected")
            .addAttribute(R.attr.sumupLabel, "5")
            .addAttribute(R.attr.sumupDetail, "EUR")
            .addAttribute(R.attr.sumupIcon, "@drawable/sumup_ic_card_reader_air_24")
            .addAttribute(R.attr.sumupStatusLineText, "Paid")
            .addAttribute(R.attr.sumupStatusLineIcon, "confirm")
            .addAttribute(R.attr.sumupStatusStyle, "confirm")
            .addAttribute(R.attr.sumupListItemState, "selected")
            .addAttribute(R.attr.sumupListItemStyle, "inset")
            .addAttribute(R.attr.sumupMultilineDescription, "true")
            .build()
        val item = SumUpMultiLineNavigationListItem(context, attrs)
        val title = item.view(R.id.item_title) as TextView

        assertEquals("Card reader", title.text.toString())
        assertEquals(View.VISIBLE, item.view(R.id.item_label).visibility)
        assertEquals(View.VISIBLE, item.view(R.id.item_detail).visibility)
        assertEquals(View.GONE, item.view(R.id.navigation_caret).visibility)
        assertEquals(View.VISIBLE, item.iconView.visibility)
        assertEquals(View.GONE, item.radioButton.visibility)
        assertEquals("Paid", (item.view(R.id.status_line) as TextView).text.toString())
        assertEquals(View.VISIBLE, item.view(R.id.second_line_content_separator).visibility)
        assertEquals(View.GONE, item.view(R.id.divider).visibility)
        assertEquals(Int.MAX_VALUE, (item.view(R.id.item_description) as TextView).maxLines)
        assertTrue(item.isSelected)
        // PAIR content style: the title takes the selector's selected colour
        assertEquals(context.getColor(R.color.sumup_color_blue), title.currentTextColor)

        item.setStatusPill("New", SumUpStatusStyle.Alert)
        assertEquals(View.VISIBLE, item.view(R.id.status_pill).visibility)
        assertEquals(View.GONE, item.view(R.id.status_line).visibility)
        assertEquals(View.GONE, item.view(R.id.second_line_content_separator).visibility)
        assertEquals(2, title.maxLines)
        item.setStatusPillEnd("End")
        item.setSecondaryImage(R.drawable.sumup_ic_mobile_phone_24)
        item.setTrailingVisibility(false)
        assertEquals(View.VISIBLE, item.statusPillEnd.visibility)
        assertEquals(View.VISIBLE, item.view(R.id.secondary_image).visibility)
        assertEquals(View.GONE, item.view(R.id.item_label).visibility)
        assertEquals(View.GONE, item.view(R.id.item_detail).visibility)

        item.id = View.generateViewId()
        item.setDividerVisibility(false)
        item.setDividerLast(true)
        val divider = item.view(R.id.divider)
        assertEquals(View.INVISIBLE, divider.visibility)
        assertEquals(item.id, (divider.layoutParams as ConstraintLayout.LayoutParams).startToStart)
        item.setDividerLast(false)
        assertEquals(R.id.start_free_space, (divider.layoutParams as ConstraintLayout.LayoutParams).startToEnd)
    }

    @Test
    fun `leading radio button replaces the icon and is toggled by the whole item`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupTitle, "Option")
            .addAttribute(R.attr.sumupLeadingRadioButton, "true")
            .addAttribute(R.attr.sumupMultilineContentStyle, "pair_inverted")
            .addAttribute(R.attr.sumupListItemTrailingVisibility, "gone")
            .build()
        val item = SumUpMultiLineNavigationListItem(context, attrs)
        val radio: RadioButton = item.radioButton

        assertEquals(View.VISIBLE, radio.visibility)
        assertEquals(View.GONE, item.view(R.id.navigation_caret).visibility)
        assertEquals(View.INVISIBLE, item.view(R.id.item_description).visibility)
        assertEquals(View.VISIBLE, item.view(R.id.divider).visibility)
        item.setIcon(R.drawable.sumup_ic_info_24)
        assertEquals(View.GONE, item.iconView.visibility)
        item.performClick()
        assertTrue(radio.isChecked)
        item.performClick()
        assertFalse(radio.isChecked)
        // PAIR_INVERTED: the title is the subtle text
        assertEquals(context.getColor(R.color.sumup_color_grey_text), (item.view(R.id.item_title) as TextView).currentTextColor)
    }
}
