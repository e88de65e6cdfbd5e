package com.fenvevo.designlib.circuitui.components

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ScrollView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarStyle
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarTitleSuperscriptTitleStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SumUpHeaderBarTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun `header bar from XML shows style, swapped titles, disabled action and answers clicks`() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sumupHeaderBarTitle, "Settings")
            .addAttribute(R.attr.sumupHeaderBarSuperscriptTitle, "Step 1")
            .addAttribute(R.attr.sumupHeaderBarActionItemIcon, "@drawable/sumup_ic_info_24")
            .addAttribute(R.attr.sumupHeaderBarActionItemEnabled, "false")
            .addAttribute(R.attr.sumupHeaderBarStyle, "closable")
            .addAttribute(R.attr.sumupHeaderBarTitleSuperscriptTitleStyle, "swapped")
            .build()
        val bar = SumUpHeaderBar(context, attrs)
        val b = bar.binding

        assertEquals("Settings", b.titleText.text.toString())
        assertEquals(12F, b.titleText.textSize)
        assertEquals(Typeface.BOLD, b.superscriptTitleText.typeface.style)
        assertEquals(View.VISIBLE, b.navigationIcon.visibility)
        assertEquals(R.drawable.sumup_ic_close_24, shadowOf(b.navigationIcon.drawable).createdFromResId)
        assertEquals(View.GONE, b.homeNavigationIcon.visibility)
        assertEquals(View.VISIBLE, b.actionItem.visibility)
        assertFalse(b.actionItem.isEnabled)
        assertEquals(0.38F, b.actionItem.alpha)
        assertEquals(View.GONE, b.overflowMenuItem.visibility)

        var clicks = ""
        bar.setNavigationOnClickListener { clicks += "n" }
        bar.setOnActionItemClickListener { clicks += "a" }
        bar.setOnOverflowMenuItemClickListener { clicks += "o" }
        bar.setStyle(SumUpHeaderBarStyle.BackToHome)
        bar.setActionEnabled(true)
        bar.setOverflowMenuIcon(R.drawable.sumup_ic_alert_24)
        assertEquals(View.GONE, b.navigationIcon.visibility)
        assertEquals(View.VISIBLE, b.chevronNavigationIcon.visibility)
        assertEquals(R.drawable.sumup_ic_home_24, shadowOf(b.homeNavigationIcon.drawable).createdFromResId)
        b.chevronNavigationIcon.performClick()
        b.homeNavigationIcon.performClick()
        b.actionItem.performClick()
        b.overflowMenuItem.performClick()
        assertEquals("nnao", clicks)

        bar.setTitleAndSuperscriptStyles(SumUpHeaderBarTitleSuperscriptTitleStyle.Normal)
        assertEquals(12F, b.superscriptTitleText.textSize)
        bar.setSuperscriptTitle(" ")
        bar.setActionIcon(null)
        assertEquals(View.GONE, b.superscriptTitleText.visibility)
        assertEquals(View.GONE, b.actionItem.visibility)
    }

    @Test
    fun `header bar rises while content is scrolled and keeps the action bar height`() {
        val bar = SumUpHeaderBar(context)
        val scrollView = ScrollView(context).apply { addView(View(context).apply { minimumHeight = 1000 }) }
        scrollView.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        scrollView.layout(0, 0, 100, 200)

        bar.setOnScrollHeaderBarDividingLine(scrollView = scrollView)
        assertNotNull(bar.background)
        scrollView.scrollTo(0, 50)
        assertEquals(context.resources.getDimension(R.dimen.sumup_header_bar_elevation), bar.elevation)
        scrollView.scrollTo(0, 0)
        assertEquals(0F, bar.elevation)

        val actionBarSize = TypedValue().also { context.theme.resolveAttribute(R.attr.actionBarSize, it, true) }
            .getDimension(context.resources.displayMetrics).toInt()
        bar.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST))
        assertTrue(actionBarSize > 0)
        assertEquals(actionBarSize, bar.measuredHeight)
    }
}
