package com.fenvevo.designlib.circuitui.components

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SingleActionModal
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalActionListener
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SumUpNotificationModalTest {

    class Modal : SumUpNotificationModal() {
        var type = SumUpNotificationModalType.VERTICAL
        var image: Drawable? = ColorDrawable(Color.RED)
        val actions = mutableListOf<String>()

        override val imageDrawable get() = image
        override val titleText = "Printer error"
        override val descriptionText = "The sale was not recorded"
        override val primaryButtonText = "Continue"
        override val secondaryButtonText = "Retry"
        override val primaryButtonAction = listener("primary")
        override val secondaryButtonAction = listener("secondary")
        override val notificationModalType get() = type

        private fun listener(name: String) = object : SumUpNotificationModalActionListener {
            override fun onAction() {
                actions += name
            }
        }
    }

    private val testActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun Modal.shown(): View {
        show(testActivity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return requireView()
    }

    @Test
    fun `modal shows image, texts and stacked buttons that run their actions`() {
        val modal = Modal()
        val view = modal.shown()
        val buttons = view.findViewById<LinearLayout>(R.id.notification_modal_buttons)

        assertSame(modal.image, view.findViewById<android.widget.ImageView>(R.id.notification_modal_image).drawable)
        assertEquals("Printer error", view.findViewById<TextView>(R.id.notification_modal_title).text.toString())
        assertEquals("The sale was not recorded", view.findViewById<TextView>(R.id.notification_modal_description).text.toString())
        assertEquals(LinearLayout.VERTICAL, buttons.orientation)
        assertEquals(R.id.notification_modal_primary_button, buttons.getChildAt(0).id)
        buttons.getChildAt(0).performClick()
        buttons.getChildAt(1).performClick()
        assertEquals(listOf("primary", "secondary"), modal.actions)
    }

    @Test
    fun `single-action and horizontal modals`() {
        val single = Modal().apply {
            image = null
            setSingleActionModal(SingleActionModal.PRIMARY)
        }
        val view = single.shown()
        assertEquals(View.GONE, view.findViewById<View>(R.id.notification_modal_image).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.notification_modal_secondary_button).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.notification_modal_primary_button).visibility)
        single.dismiss()

        val horizontal = Modal().apply { type = SumUpNotificationModalType.HORIZONTAL }
        val buttons = horizontal.shown().findViewById<LinearLayout>(R.id.notification_modal_buttons)
        assertEquals(LinearLayout.HORIZONTAL, buttons.orientation)
        assertEquals(R.id.notification_modal_primary_button, buttons.getChildAt(1).id)
    }
}
