/*
 * Checks ReceiptPresenterPrintingHelper, which coordinates a ReceiptUI, analytics and
 * ReceiptPrintingHelperApi. The helper handles manual and automatic printing, solo and fiscal
 * printing, sharing a downloaded PDF, and aborting. Every fake appends a short text to the one
 * calls list, so each case asserts the exact order of UI updates, tracking and printer calls. A
 * helper is built either for a successful transaction with receipt URLs or for a history entry,
 * always with sale id S1. The download listener is captured so that a case can complete or fail it
 * later.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptPresenterPrintingHelperTest {

    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val urls = mapOf("en" to "u1")
    /**
     * The fake API reads these on each call, so changing them mid-test also affects helpers
     * already built.
     */
    private var featureOn = true
    private var autoPrint = false
    /**
     * Holds the last listener passed to either download method, so a case can finish the download
     * by hand.
     */
    private var download: ReceiptDownloaderListener? = null

    private val api = object : ReceiptPrintingHelperApi {
        override fun isPrintingFeatureEnabled() = featureOn
        override fun isReceiptPrintingConfigured() = true
        override fun isAutoPrintingEnabled() = autoPrint
        override fun isSoloPrinterConfiguredPrinter() = true
        override suspend fun isSoloPrinterConnected() = true
        override fun printReceiptForTxSuccess(a: Activity, urls: Map<String, String>) { calls += "print $urls" }
        override fun printReceiptForTxHistory(a: Activity, code: String, sale: String?) { calls += "printHistory $code $sale" }
        override fun printWithSoloPrinter(code: String) { calls += "solo $code" }
        override fun printWithFiscalPrinter(a: Activity, code: String?, sale: String?, type: FiscalPrinterReceiptType) { calls += "fiscal $code $sale $type" }
        override fun downloadReceiptAsPdfForTxSuccess(code: String, urls: Map<String, String>, l: ReceiptDownloaderListener) { calls += "download $code"; download = l }
        override fun downloadReceiptAsPdfForTxHistory(code: String, sale: String?, l: ReceiptDownloaderListener) { calls += "downloadHistory $code $sale"; download = l }
        override fun cacheReceiptImageForTxSuccess(a: Activity, urls: Map<String, String>) { calls += "cache" }
        override fun cacheReceiptImageForTxHistory(a: Activity, code: String, sale: String?) { calls += "cacheHistory $code" }
        override fun cacheReceiptImageForTxFailed(a: Activity, code: String) { calls += "cacheFailed $code" }
        override fun clearCache(c: Context) { calls += "clear" }
    }

    private val ui = object : ReceiptUI {
        override fun setPrintingUI(on: Boolean) { calls += "ui $on" }
        override fun setPrintingInProgress(busy: Boolean, ok: Boolean) { calls += "busy $busy" }
        override fun setProgressDialog(show: Boolean) { calls += "dialog $show" }
        override fun displayShareSheet(f: File) { calls += "share ${f.name}" }
        override fun showReceiptPDFDownloadError() { calls += "downloadError" }
    }

    private val analytics = object : Analytics {
        override fun trackEvent(name: String, params: Bundle) { calls += "track $name" }
    }

    /**
     * The defaults give a success receipt with URLs and code TX1. Setting history to true selects
     * the transaction history paths.
     */
    private fun helper(history: Boolean, receiptUrls: Map<String, String>? = urls, code: String? = "TX1") =
        ReceiptPresenterPrintingHelper(ui, analytics, api, history, receiptUrls, code, "S1")

    @Test
    fun manualPrintOfASuccessReceiptIsTracked() {
        // The busy state is set first, then the manual print is tracked, then the API prints with
        // the URLs.
        helper(history = false).printReceipt(activity)
        assertEquals(listOf("busy true", "track receipt_manual_print", "print $urls"), calls)
    }

    @Test
    fun printingIsEnabledForHistoryOrWithReceiptUrlsWhenTheFeatureIsOn() {
        // History mode enables printing even without URLs, while a success receipt needs them.
        assertTrue(helper(history = true, receiptUrls = null).isReceiptPrintingEnabled())
        assertFalse(helper(history = false, receiptUrls = null).isReceiptPrintingEnabled())
        // setupPrinting sets the printing UI from the feature switch: on gives "ui true", off
        // gives "ui false".
        helper(history = false).setupPrinting()
        featureOn = false
        helper(history = false).setupPrinting()
        assertEquals(listOf("ui true", "ui false"), calls)
    }

    @Test
    fun autoPrintPrintsOrCachesAndHistoryUsesTheTransactionCode() {
        // With auto-print off, the history receipt is only cached. The null code reaches the API
        // as an empty string, hence "cacheHistory ".
        helper(history = true, code = null).autoPrintReceipt(activity)
        autoPrint = true
        // With auto-print on, a success receipt with no URLs prints an empty map, shown as {}, and
        // no manual-print event is tracked.
        helper(history = false, receiptUrls = null).autoPrintReceipt(activity)
        // A manual history print passes the empty code and S1, hence the double space in
        // "printHistory  S1".
        helper(history = true, code = null).printReceipt(activity)
        assertEquals(
            listOf("cacheHistory ", "busy true", "print {}", "busy true", "track receipt_manual_print", "printHistory  S1"),
            calls,
        )
    }

    @Test
    fun soloAndFiscalPrinting() {
        helper(history = false).printWithSoloPrinter("TX2")
        // Fiscal printing turns the printing UI on before marking busy. The null code reaches the
        // API unchanged, while the sale id comes from the helper.
        helper(history = false).printWithFiscalPrinter(activity, null, FiscalPrinterReceiptType.REFUND)
        assertEquals(listOf("busy true", "solo TX2", "ui true", "busy true", "fiscal null S1 REFUND"), calls)
    }

    @Test
    fun shareDownloadsOnceThenReusesTheFile() {
        val helper = helper(history = false)
        // The first share shows the progress dialog and starts a download for TX1.
        helper.shareReceipt()
        download!!.onComplete(File("r.pdf"))
        // The downloaded file is kept, so the second share goes straight to the share sheet
        // without a new download.
        helper.shareReceipt()
        assertEquals(listOf("dialog true", "download TX1", "dialog false", "share r.pdf", "share r.pdf"), calls)
    }

    @Test
    fun failedDownloadHidesTheDialogAndReportsIt() {
        helper(history = true).shareReceipt()
        // On failure, the dialog is hidden before the error is shown, and nothing is shared.
        download!!.onError(IllegalStateException("offline"))
        assertEquals(listOf("dialog true", "downloadHistory TX1 S1", "dialog false", "downloadError"), calls)
    }

    @Test
    fun abortClearsTheCacheOnlyWhenIdle() {
        val helper = helper(history = false)
        // The helper is idle at first, so abort clears the cache.
        helper.abortPrinting(activity)
        helper.printWithSoloPrinter("TX3")
        // While the solo print is in progress, abort records nothing.
        helper.abortPrinting(activity)
        // Marking printing finished sets busy to false, after which abort clears the cache again.
        helper.setPrintingInProgress(isPrintingInProgress = false, isPrintingSuccessful = true)
        helper.abortPrinting(activity)
        assertEquals(listOf("clear", "busy true", "solo TX3", "busy false", "clear"), calls)
    }

    @Test
    fun detachedHelperKeepsPrintingButLeavesTheUiAlone() {
        val helper = helper(history = false)
        // After detachUI, no UI call is recorded, while the download and the solo print still
        // reach the API. The late completion and the abort record nothing.
        helper.detachUI()
        helper.shareReceipt()
        download!!.onComplete(File("late.pdf"))
        helper.printWithSoloPrinter("TX4")
        helper.abortPrinting(activity)
        assertEquals(listOf("download TX1", "solo TX4"), calls)
    }
}
