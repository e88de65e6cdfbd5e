/*
 * Shows FiscalPrinterErrorModal in a Robolectric FragmentActivity and finds its views by the
 * design library's notification-modal ids. It expects an image with a drawable, fixed English
 * title and description texts, a hidden secondary button, and a Continue primary button whose
 * click removes the modal.
 */
package com.fenvevo.merchant.reader.ui.views

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenvevo.designlib.circuitui.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FiscalPrinterErrorModalTest {

    @Test
    fun showsTheSaleNotRecordedErrorWithOneButtonThatClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val modal = FiscalPrinterErrorModal()
        modal.show(activity.supportFragmentManager, "fiscal")
        // The show transaction is committed asynchronously; running it here attaches the modal so
        // requireView has a view to return.
        activity.supportFragmentManager.executePendingTransactions()
        val view = modal.requireView()

        assertNotNull(view.findViewById<ImageView>(R.id.notification_modal_image).drawable)
        assertEquals("Sale not recorded", view.findViewById<TextView>(R.id.notification_modal_title).text.toString())
        assertEquals(
            "The fiscal printer did not record this sale.",
            view.findViewById<TextView>(R.id.notification_modal_description).text.toString(),
        )
        assertEquals(View.GONE, view.findViewById<Button>(R.id.notification_modal_secondary_button).visibility)
        val primary = view.findViewById<Button>(R.id.notification_modal_primary_button)
        assertEquals("Continue", primary.text.toString())

        primary.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Runs the tasks queued on the main looper, so that work posted by the click finishes
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(modal.isAdded)
    }
}
