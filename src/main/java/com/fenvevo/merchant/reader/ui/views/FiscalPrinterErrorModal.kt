/*
 * Defines an error notification dialog with an error icon, a title, a description and one button,
 * built on the shared notification modal base class. Each value comes from an overridden getter,
 * so texts and the drawable are looked up from resources each time the base class reads them,
 * which needs a context to be available. onCreateView switches the modal to primary-only mode
 * before the base view is built, and pressing the button just dismisses the dialog.
 */
package com.fenvevo.merchant.reader.ui.views

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.fenvevo.designlib.circuitui.components.SumUpNotificationModal
import com.fenvevo.designlib.circuitui.models.SingleActionModal
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalActionListener
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalType
import com.fenvevo.merchant.reader.R

class FiscalPrinterErrorModal : SumUpNotificationModal() {
    override val imageDrawable: Drawable?
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sp_error)

    override val titleText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_title)

    override val descriptionText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_subtitle)

    override val primaryButtonText: String
        get() = getString(R.string.sumup_fiscal_printer_sale_not_recorded_popup_continue)

    /**
     * Empty because only the primary action is enabled; the secondary text and action are still
     * supplied because the base class declares them.
     */
    override val secondaryButtonText: String
        get() = ""

    override val primaryButtonAction: SumUpNotificationModalActionListener
        get() = object : SumUpNotificationModalActionListener {
            override fun onAction() {
                dismiss()
            }
        }

    override val secondaryButtonAction: SumUpNotificationModalActionListener
        get() = object : SumUpNotificationModalActionListener {
            override fun onAction() {
                dismiss()
            }
        }

    override val notificationModalType: SumUpNotificationModalType
        get() = SumUpNotificationModalType.VERTICAL;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Called before super so the single-button choice is already set when the base view is
        // created.
        setSingleActionModal(SingleActionModal.PRIMARY);
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
