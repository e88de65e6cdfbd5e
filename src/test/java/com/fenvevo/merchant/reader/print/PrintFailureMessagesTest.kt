/*
 * Checks the FailureReason extensions that pick string resources for a print failure. Solo printer
 * reasons give both a title and a message, PaperEmpty gives no title, and getFullMessage returns
 * the resolved text. The context is the Robolectric application, so resource ids resolve to the
 * module's default strings.
 */
package com.fenvevo.merchant.reader.print

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.fenvevo.merchant.reader.R
import com.fenvevo.print.contract.model.FailureReason
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrintFailureMessagesTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    @Test
    fun soloReasonsGetTitleAndMessageOthersTheMessageOnly() {
        val offline = FailureReason.SoloPrinterOffline
        assertEquals(R.string.sumup_l10n_solo_printer_offline_description, offline.getMessageForFailureReason())
        assertEquals(R.string.sumup_l10n_solo_printer_not_found_title, offline.getTitleForFailureReason())
        // With a title, the full text is the title and the message joined as "title: message".
        assertEquals("Printer not found: The Solo printer is offline.", offline.getFullMessage(context))

        // PaperEmpty has no title resource, yet getFullMessage still returns a complete text.
        assertNull(FailureReason.PaperEmpty.getTitleForFailureReason())
        assertEquals("Printing failed: the printer is out of paper.", FailureReason.PaperEmpty.getFullMessage(context))
    }

    @Test
    fun soloReasonsShareTitlesButNotMessages() {
        val notFound = listOf(
            FailureReason.SoloPrinterOffline,
            FailureReason.SoloPrinterNotConnectedToSolo,
            FailureReason.SoloPrinterCommunicationIssues,
        )
        // The three not-found reasons share one title but have three distinct messages.
        assertEquals(setOf(R.string.sumup_l10n_solo_printer_not_found_title), notFound.map { it.getTitleForFailureReason() }.toSet())
        assertEquals(3, notFound.map { it.getMessageForFailureReason() }.toSet().size)
        // Download failure and outdated firmware each have a title of their own.
        assertEquals(
            R.string.sumup_l10n_solo_printer_print_failed_title,
            FailureReason.SoloPrinterReceiptDownloadFailed.getTitleForFailureReason(),
        )
        assertEquals(
            R.string.sumup_l10n_solo_printer_outdated_firmware_title,
            FailureReason.SoloPrinterFirmwareOutdated.getTitleForFailureReason(),
        )
        // Bluetooth being off is checked through its message resource only.
        assertEquals(R.string.sumup_print_failed_bluetooth_disabled, FailureReason.BluetoothDisabled.getMessageForFailureReason())
    }
}
