package com.fenvevo.designlib.circuitui.components

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.models.SingleActionModal
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalActionListener
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalType
import com.fenvevo.designlib.circuitui.utils.visible

/**
 * A modal dialog with an image, a title, a description and a primary and a secondary button,
 * stacked or side by side as [notificationModalType] says. Subclasses supply the content; a
 * single-action modal set before the view is created keeps only one of the buttons.
 */
abstract class SumUpNotificationModal : DialogFragment() {

    abstract val imageDrawable: Drawable?
    abstract val titleText: String
    abstract val descriptionText: String
    abstract val primaryButtonText: String
    abstract val secondaryButtonText: String
    abstract val primaryButtonAction: SumUpNotificationModalActionListener
    abstract val secondaryButtonAction: SumUpNotificationModalActionListener
    abstract val notificationModalType: SumUpNotificationModalType

    private var singleActionModal: SingleActionModal? = null

    fun setSingleActionModal(singleActionModal: SingleActionModal) {
        this.singleActionModal = singleActionModal
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sumup_notification_modal, container, false)
        val image = imageDrawable
        view.findViewById<ImageView>(R.id.notification_modal_image).apply {
            setImageDrawable(image)
            visible(image != null)
        }
        view.findViewById<TextView>(R.id.notification_modal_title).text = titleText
        view.findViewById<TextView>(R.id.notification_modal_description).text = descriptionText

        val primary = view.findViewById<Button>(R.id.notification_modal_primary_button).apply {
            text = primaryButtonText
            setOnClickListener { primaryButtonAction.onAction() }
        }
        val secondary = view.findViewById<Button>(R.id.notification_modal_secondary_button).apply {
            text = secondaryButtonText
            setOnClickListener { secondaryButtonAction.onAction() }
        }
        when (singleActionModal) {
            SingleActionModal.PRIMARY -> secondary.gone()
            SingleActionModal.SECONDARY -> primary.gone()
            null -> Unit
        }
        layOutButtons(view.findViewById(R.id.notification_modal_buttons), primary, secondary)
        return view
    }

    private fun layOutButtons(buttons: LinearLayout, primary: Button, secondary: Button) {
        buttons.removeAllViews()
        when (notificationModalType) {
            SumUpNotificationModalType.VERTICAL -> {
                buttons.orientation = LinearLayout.VERTICAL
                buttons.addView(primary, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                buttons.addView(secondary, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
            SumUpNotificationModalType.HORIZONTAL -> {
                buttons.orientation = LinearLayout.HORIZONTAL
                buttons.addView(secondary, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F))
                buttons.addView(primary, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F))
            }
        }
    }
}
