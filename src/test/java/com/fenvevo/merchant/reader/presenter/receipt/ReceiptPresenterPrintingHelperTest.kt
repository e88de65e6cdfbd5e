package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptPresenterPrintingHelperTest {

    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val urls = mapOf("en" to "https://receipts.example/1")
    private var featureOn = true
    private var autoPrint = false
    private var download: ReceiptDownloaderListener? = null

    private val api = object : ReceiptPrintingHelperApi {
        override fun isPrintingFeatureEnabled() = featureOn
        override fun isReceiptPrintingConfigured() = true
        override fun isAutoPrintingEnabled() = autoPrint
        override fun isSoloPrinterConfiguredPrinter() = true
        override suspend fun isSoloPrinterConnected() = true
        override fun printReceiptForTxSuccess(activity: Activity, transactionReceiptUrls: Map<String, String>) { calls += "printSuccess $transactionReceiptUrls" }
        override fun printReceiptForTxHistory(activity: Activity, transactionCode: String, saleId: String?) { calls += "printHistory $transactionCode $saleId" }
        override fun printWithSoloPrinter(transactionCode: String) { calls += "solo $transactionCode" }
        override fun printWithFiscalPrinter(activity: Activity, transactionCode: String?, saleId: String?, receiptType: FiscalPrinterReceiptType) {
            calls += "fiscal $transactionCode $saleId $receiptType"
        }
        override fun downloadReceiptAsPdfForTxSuccess(transactionCode: String, transactionReceiptUrls: Map<String, String>, listener: ReceiptDownloaderListener) {
            calls += "downloadSuccess $transactionCode"; download = listener
        }
        override fun downloadReceiptAsPdfForTxHistory(transactionCode: String, saleId: String?, listener: ReceiptDownloaderListener) {
            calls += "downloadHistory $transactionCode $saleId"; download = listener
        }
        override fun cacheReceiptImageForTxSuccess(activity: Activity, transactionReceiptUrls: Map<String, String>) { calls += "cacheSuccess" }
        override fun cacheReceiptImageForTxHistory(activity: Activity, transactionCode: String, saleId: String?) { calls += "cacheHistory $transactionCode" }
        override fun cacheReceiptImageForTxFailed(activity: Activity, transactionCode: String) { calls += "cacheFailed $transactionCode" }
        override fun clearCache(context: Context) { calls += "clearCache" }
    }

    private val ui = object : ReceiptUI {
        override fun setPrintingUI(isPrintingEnabled: Boolean) { calls += "ui printing $isPrintingEnabled" }
        override fun setPrintingInProgress(isPrintingInProgress: Boolean, isPrintingSuccessful: Boolean) { calls += "ui progress $isPrintingInProgress" }
        override fun setProgressDialog(show: Boolean) { calls += "ui dialog $show" }
        override fun displayShareSheet(receipt: File) { calls += "ui share ${receipt.name}" }
        override fun showReceiptPDFDownloadError() { calls += "ui downloadError" }
    }

    private val analytics = object : Analytics {
        override fun trackEvent(name: String, params: Bundle) { calls += "track $name" }
    }

    private fun helper(history: Boolean, receiptUrls: Map<String, String>? = urls, code: String? = "TX1") =
        ReceiptPresenterPrintingHelper(ui, analytics, api, history, receiptUrls, code, "S1")

    @Test
    fun manualPrintOfASuccessReceiptIsTracked() {
        helper(history = false).printReceipt(activity)
        assertEquals(listOf("ui progress true", "track receipt_manual_print", "printSuccess $urls"), calls)
    }

    @Test
    fun printingIsEnabledForHistoryOrWithReceiptUrlsWhenTheFeatureIsOn() {
        assertTrue(helper(history = true, receiptUrls = null).isReceiptPrintingEnabled())
        assertFalse(helper(history = false, receiptUrls = null).isReceiptPrintingEnabled())
        helper(history = false).setupPrinting()
        featureOn = false
        helper(history = false).setupPrinting()
        assertEquals(listOf("ui printing true", "ui printing false"), calls)
        assertTrue(helper(history = false).isSoloPrinterConnected())
    }

    @Test
    fun autoPrintPrintsOrCachesAndHistoryUsesTheTransactionCode() {
        helper(history = true, code = null).autoPrintReceipt(activity)
        autoPrint = true
        helper(history = false, receiptUrls = null).autoPrintReceipt(activity)
        helper(history = true, code = null).printReceipt(activity)
        helper(history = false).cacheReceiptForTxFailed(activity, "TX9")
        assertEquals(
            listOf(
                "cacheHistory ", "ui progress true", "printSuccess {}",
                "ui progress true", "track receipt_manual_print", "printHistory  S1", "cacheFailed TX9",
            ),
            calls,
        )
    }

    @Test
    fun soloAndFiscalPrinting() {
        val helper = helper(history = false)
        helper.printWithSoloPrinter("TX2")
        helper.printWithFiscalPrinter(activity, null, FiscalPrinterReceiptType.REFUND)
        helper.showReceiptUiForSoloPrinter()
        assertEquals(
            listOf("ui progress true", "solo TX2", "ui printing true", "ui progress true", "fiscal null S1 REFUND", "ui printing true"),
            calls,
        )
    }

    @Test
    fun shareDownloadsOnceThenReusesTheFile() {
        val helper = helper(history = false)
        helper.shareReceipt()
        download!!.onComplete(File("receipt.pdf"))
        helper.shareReceipt()
        assertEquals(
            listOf("ui dialog true", "downloadSuccess TX1", "ui dialog false", "ui share receipt.pdf", "ui share receipt.pdf"),
            calls,
        )
    }

    @Test
    fun failedDownloadHidesTheDialogAndReportsIt() {
        helper(history = true).shareReceipt()
        download!!.onError(IllegalStateException("offline"))
        assertEquals(listOf("ui dialog true", "downloadHistory TX1 S1", "ui dialog false", "ui downloadError"), calls)
    }

    @Test
    fun abortClearsTheCacheOnlyWhenIdle() {
        val helper = helper(history = false)
        helper.abortPrinting(activity)
        helper.printWithSoloPrinter("TX3")
        helper.abortPrinting(activity)
        helper.setPrintingInProgress(isPrintingInProgress = false, isPrintingSuccessful = true)
        helper.abortPrinting(activity)
        assertEquals(listOf("clearCache", "ui progress true", "solo TX3", "ui progress false", "clearCache"), calls)
    }

    @Test
    fun detachedHelperKeepsPrintingButLeavesTheUiAlone() {
        val helper = helper(history = false)
        helper.detachUI()
        helper.shareReceipt()
        download!!.onComplete(File("late.pdf"))
        helper.printWithSoloPrinter("TX4")
        helper.abortPrinting(activity)
        assertEquals(listOf("downloadSuccess TX1", "solo TX4"), calls)
    }
}
