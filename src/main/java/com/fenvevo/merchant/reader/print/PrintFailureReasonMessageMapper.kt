/*
 * Turns a print FailureReason into localized text made from string resources.
 * getMessageForFailureReason gives a description for every reason. getTitleForFailureReason gives
 * a title only for the Solo printer reasons and null for all the others. getFullMessage calls both
 * and either fills a template with the title and the message, or returns the message alone.
 */
package com.fenvevo.merchant.reader.print

import android.content.Context
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.print.contract.model.FailureReason

/**
 * The when has no else branch, so each FailureReason value needs its own arm here, and a value
 * added to the type must be given a description before this compiles.
 */
@StringRes
fun FailureReason.getMessageForFailureReason(): Int =
    when (this) {
        FailureReason.SoloPrinterReceiptDownloadFailed ->
            R.string.sumup_l10n_solo_printer_escpos_receipt_download_failed_description
        FailureReason.SoloPrinterOffline ->
            R.string.sumup_l10n_solo_printer_offline_description
        FailureReason.SoloPrinterNotConnectedToSolo ->
            R.string.sumup_l10n_solo_printer_not_attached_description
        FailureReason.SoloPrinterCommunicationIssues ->
            R.string.sumup_l10n_solo_printer_communication_error_description
        FailureReason.SoloPrinterFirmwareOutdated ->
            R.string.sumup_l10n_solo_printer_outdated_firmware_description
        FailureReason.SoloPrinterFailedToPrint ->
            R.string.sumup_l10n_solo_printer_print_failed_generic_description
        FailureReason.CoverOpen -> R.string.sumup_l10n_print_failed_cover_open
        FailureReason.Offline -> R.string.sumup_l10n_print_failed_printer_offline
        FailureReason.PaperEmpty -> R.string.sumup_l10n_print_failed_paper_empty
        FailureReason.Unknown -> R.string.sumup_l10n_print_failed_generic
        FailureReason.CashDrawerNotSupported -> R.string.sumup_print_failed_no_cash_drawer
        FailureReason.BluetoothDisabled -> R.string.sumup_print_failed_bluetooth_disabled
    }

/**
 * Several Solo reasons share one title: offline, not connected and communication issues all use
 * the not-found title, while receipt download and failed print share the print-failed title; null
 * tells getFullMessage to skip the template.
 */
@StringRes
fun FailureReason.getTitleForFailureReason(): Int? =
    when (this) {
        FailureReason.SoloPrinterReceiptDownloadFailed ->
            R.string.sumup_l10n_solo_printer_print_failed_title
        FailureReason.SoloPrinterOffline,
        FailureReason.SoloPrinterNotConnectedToSolo,
        FailureReason.SoloPrinterCommunicationIssues ->
            R.string.sumup_l10n_solo_printer_not_found_title
        FailureReason.SoloPrinterFirmwareOutdated ->
            R.string.sumup_l10n_solo_printer_outdated_firmware_title
        FailureReason.SoloPrinterFailedToPrint ->
            R.string.sumup_l10n_solo_printer_print_failed_title
        FailureReason.CoverOpen,
        FailureReason.Offline,
        FailureReason.PaperEmpty,
        FailureReason.Unknown,
        FailureReason.CashDrawerNotSupported,
        FailureReason.BluetoothDisabled,
        -> null
    }

/**
 * Example: SoloPrinterOffline gives the snackbar template filled with the not-found title followed
 * by the offline description, while PaperEmpty has no title, so the result is just the paper-empty
 * text.
 */
fun FailureReason.getFullMessage(context: Context): String {
    val title = getTitleForFailureReason()
    val message = getMessageForFailureReason()
    return if (title != null) {
        context.getString(
            R.string.sumup_l10n_printer_error_snackbar_template,
            context.getString(title),
            context.getString(message),
        )
    } else {
        context.getString(message)
    }
}
