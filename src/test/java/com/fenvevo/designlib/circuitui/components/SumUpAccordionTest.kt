package com.fenvevo.designlib.circuitui.components

import android.os.Looper
import android.view.View
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.fenvevo.designlib.circuitui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SumUpAccordionTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun `accordion from XML shows its header, routes children into the expandable part and toggles`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupAccordionTitle, "Payments")
            .addAttribute(R.attr.sumupAccordionLabel, "3 new")
            .addAttribute(R.attr.sumupAccordionLeadingIcon, "@drawable/sumup_ic_info_24")
            .addAttribute(R.attr.sumupIsExpanded, "true")
            .build()
        val accordion = SumUpAccordion(context, attrs)
        val child = TextView(context)
        accordion.addView(child)
        val states = mutableListOf<Boolean>()
        accordion.onStateChange = { states += it }

        assertEquals("Payments", accordion.header.title.text.toString())
        assertEquals("3 new", accordion.header.label.text.toString())
        assertEquals(View.VISIBLE, accordion.header.leadingIcon.visibility)
        // header, expandable part, divider; the child sits in the expandable part
        assertEquals(3, accordion.childCount)
        val expandable = child.parent as SumUpAccordionExpandableLayout
        assertSame(accordion, expandable.parent)
        assertTrue(accordion.isExpanded)
        assertEquals(View.VISIBLE, expandable.visibility)
        assertEquals(-180F, accordion.header.trailingIcon.rotation)

        accordion.header.root.performClick()
        assertFalse(accordion.isExpanded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, expandable.visibility)
        assertEquals(0F, accordion.header.trailingIcon.rotation)

        accordion.expand(animated = false)
        assertEquals(View.VISIBLE, expandable.visibility)
        accordion.collapse(animated = false)
        accordion.collapse(animated = false)
        assertEquals(listOf(false, true, false), states)

        accordion.showBottomDivider = false
        assertEquals(2, accordion.childCount)
        accordion.showBottomDivider = true
        assertEquals(3, accordion.childCount)
    }

    @Test
    fun `accordion without attributes hides the icon and label and starts collapsed`() {
        val accordion = SumUpAccordion(context)

        assertEquals(View.GONE, accordion.header.leadingIcon.visibility)
        assertEquals(View.GONE, accordion.header.label.visibility)
        assertFalse(accordion.isExpanded)

        accordion.setLeadingIcon(0)
        assertEquals(View.GONE, accordion.header.leadingIcon.visibility)
        accordion.setLabel("Label")
        assertEquals(View.VISIBLE, accordion.header.label.visibility)
    }
}
