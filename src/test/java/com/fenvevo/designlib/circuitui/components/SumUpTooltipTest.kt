/*
 * Tests the tooltip, shown as a Balloon popup next to a 100×100 anchor centred in the activity's
 * content. Each test builds a tooltip, shows it with a chosen arrow position and reads the private
 * Balloon by reflection. The first test checks the texts, the icon, the dismiss button and
 * placement below the anchor for a top arrow. The second checks placement above the anchor for a
 * bottom arrow.
 */
package com.fenvevo.designlib.circuitui.components

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpTooltipArrowPosition
import com.skydoves.balloon.Balloon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SumUpTooltipTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val anchor = View(activity)

    /**
     * The content is set and the looper idled while the test class is built, so the anchor has a
     * real layout and window location before any tooltip shows.
     */
    init {
        activity.setContentView(FrameLayout(activity).apply {
            addView(anchor, FrameLayout.LayoutParams(100, 100, Gravity.CENTER))
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the private field named "balloon" by reflection, so renaming that field breaks this
     * helper only when the tests run.
     */
    private fun SumUpTooltip.balloon(): Balloon =
        SumUpTooltip::class.java.getDeclaredField("balloon").apply { isAccessible = true }.get(this) as Balloon

    private fun show(position: SumUpTooltipArrowPosition, onDismiss: () -> Unit = {}): Balloon {
        val tooltip = SumUpTooltip(activity)
        // The headline and sub-headline are string resources, checked below as "Home" and
        // "Action". No lifecycle owner is passed.
        tooltip.show(
            anchorView = anchor,
            arrowPosition = position,
            headline = R.string.sumup_navigation_home,
            subHeadline = R.string.sumup_header_bar_action,
            headlineIcon = R.drawable.sumup_ic_info_24,
            lifecycleOwner = null,
            width = 200,
            onDismissButtonClicked = onDismiss,
        )
        // Idling lets the popup finish showing before the balloon is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return tooltip.balloon()
    }

    /**
     * Top of the popup window, from its window layout params, compared below with the anchor's
     * location in the window.
     */
    private fun Balloon.windowY() = (bodyWindow.contentView.rootView.layoutParams as WindowManager.LayoutParams).y

    private fun anchorTop() = IntArray(2).also { anchor.getLocationInWindow(it) }[1]

    @Test
    fun `tooltip shows headline, icon and dismiss button below the anchor for a top arrow`() {
        var dismissed = false
        val balloon = show(SumUpTooltipArrowPosition.TOP_CENTER) { dismissed = true }
        val content = balloon.getContentView()

        assertTrue(balloon.isShowing)
        assertEquals("Home", content.findViewById<TextView>(R.id.tooltip_title).text.toString())
        assertEquals("Action", content.findViewById<TextView>(R.id.tooltip_description).text.toString())
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.tooltip_title_icon).visibility)
        // For a top arrow the popup must start at or below the anchor's bottom edge.
        assertTrue(balloon.windowY() >= anchorTop() + anchor.height)

        // The dismiss button is expected to run the callback and close the balloon.
        content.findViewById<View>(R.id.tooltip_dismiss).performClick()
        assertTrue(dismissed)
        assertFalse(balloon.isShowing)
    }

    @Test
    fun `a bottom arrow puts the tooltip above the anchor`() {
        val balloon = show(SumUpTooltipArrowPosition.BOTTOM_LEFT)

        assertTrue(balloon.isShowing)
        // For a bottom arrow the popup's top is above the anchor's top.
        assertTrue(balloon.windowY() < anchorTop())
    }
}
