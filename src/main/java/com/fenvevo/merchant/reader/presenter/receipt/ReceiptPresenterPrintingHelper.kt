/*
 * Connects a receipt screen to the printing API. It decides whether printing is available, starts
 * auto, manual, solo or fiscal prints, downloads a receipt PDF for sharing, and caches receipt
 * images. Most branches pick history-mode calls, which take a transaction code and sale id, or
 * success-mode calls, which take the receipt URL map. It keeps a print-in-progress flag mirrored
 * to the UI and keeps a downloaded file for reuse on later shares. The UI reference is nullable
 * and cleared by detachUI, so every UI call is null-safe and does nothing after detach.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.util.trackEvent
import com.fenvevo.merchant.reader.print.analytics.ManualPrintAnalyticsEvent
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener
import java.io.File
import kotlinx.coroutines.runBlocking

class ReceiptPresenterPrintingHelper(
    private var receiptUI: ReceiptUI?,
    private val analytics: Analytics,
    private val receiptPrintingHelperApi: ReceiptPrintingHelperApi,
    private val isHistoryReceiptMode: Boolean,
    private val transactionReceiptUrls: Map<String, String>?,
    private val transactionCode: String?,
    private val saleId: String?
) : ReceiptPresenterPrintingHelperAPI {

    /**
     * Set only by a successful download; once set, shareReceipt shows the share sheet without
     * downloading again.
     */
    private var receiptFile: File? = null
    /**
     * Set on each print start through setPrintingInProgress; abortPrinting clears the cache only
     * while this is false.
     */
    private var isPrintingInProgress: Boolean = false

    override fun isReceiptPrintingEnabled(): Boolean {
        // Requires either history mode or a non-null URL map, so an empty map still passes this
        // check.
        return (isHistoryReceiptMode || transactionReceiptUrls != null) && receiptPrintingHelperApi.isPrintingFeatureEnabled()
                && receiptPrintingHelperApi.isReceiptPrintingConfigured()
    }

    override fun isSoloPrinterConfiguredPrinter(): Boolean {
        return receiptPrintingHelperApi.isSoloPrinterConfiguredPrinter()
    }

    // Blocks the calling thread until the printer connection state is known
    override fun isSoloPrinterConnected(): Boolean {
        return runBlocking { receiptPrintingHelperApi.isSoloPrinterConnected() }
    }

    override fun autoPrintReceipt(activity: Activity) {
        // When auto printing is off, the receipt is only cached and no progress state is set.
        if (isAutoPrintingEnabled()) {
            // Marks printing as started before the request is sent; success is always false at
            // this point.
            setPrintingInProgress(isPrintingInProgress = true, isPrintingSuccessful = false)
            receiptPrintingHelperApi.printReceiptForTxSuccess(activity, transactionReceiptUrls ?: emptyMap())
        } else {
            cacheReceipt(activity)
        }
    }

    override fun printReceipt(activity: Activity) {
        setPrintingInProgress(true, false)
        // Only the manual path is tracked; auto, solo and fiscal prints send no analytics event
        // here.
        trackManualPrintingEvent()
        if (isHistoryReceiptMode) {
            // A null transaction code becomes an empty string, while the sale id is passed as
            // given and may be null.
            receiptPrintingHelperApi.printReceiptForTxHistory(activity, transactionCode ?: "", saleId)
        } else {
            receiptPrintingHelperApi.printReceiptForTxSuccess(activity, transactionReceiptUrls ?: emptyMap())
        }
    }

    /**
     * This parameter shadows the constructor's transactionCode, so the code passed in is the one
     * printed.
     */
    override fun printWithSoloPrinter(transactionCode: String) {
        setPrintingInProgress(true, false)
        receiptPrintingHelperApi.printWithSoloPrinter(transactionCode)
    }

    override fun printWithFiscalPrinter(activity: Activity, transactionCode: String?, receiptType: FiscalPrinterReceiptType) {
        // Unlike the other print paths, this one also switches the printing UI on before starting.
        receiptUI?.setPrintingUI(true)
        setPrintingInProgress(true, false)
        receiptPrintingHelperApi.printWithFiscalPrinter(activity, transactionCode, saleId, receiptType)
    }

    override fun shareReceipt() {
        // Returns early with the file kept from an earlier download; the listener below fills it
        // in on the first success.
        if (receiptFile != null) {
            receiptUI?.displayShareSheet(receiptFile!!)
            return
        }

        receiptUI?.setProgressDialog(true)
        val receiptDownloaderListener = object : ReceiptDownloaderListener {
            override fun onComplete(receipt: File) {
                receiptFile = receipt
                receiptUI?.setProgressDialog(false)
                receiptUI?.displayShareSheet(receipt)
            }

            // On error receiptFile stays null, so the next share tries the download again.
            override fun onError(ex: Exception) {
                receiptUI?.setProgressDialog(false)
                receiptUI?.showReceiptPDFDownloadError()
                Log.e("Error while downloading the receipt: $ex")
            }
        }

        if (isHistoryReceiptMode) {
            receiptPrintingHelperApi.downloadReceiptAsPdfForTxHistory(
                transactionCode ?: "",
                saleId,
                receiptDownloaderListener
            )
        } else {
            receiptPrintingHelperApi.downloadReceiptAsPdfForTxSuccess(
                transactionCode ?: "",
                transactionReceiptUrls ?: emptyMap(),
                receiptDownloaderListener
            )
        }
    }

    override fun abortPrinting(context: Context) {
        // The cache is cleared only when no print is marked in progress.
        if (!isPrintingInProgress) {
            receiptPrintingHelperApi.clearCache(context)
        }
    }

    override fun showReceiptUiForSoloPrinter() {
        receiptUI?.setPrintingUI(true)
    }

    override fun cacheReceipt(activity: Activity) {
        if (isHistoryReceiptMode) {
            receiptPrintingHelperApi.cacheReceiptImageForTxHistory(activity, transactionCode ?: "", saleId)
        } else {
            receiptPrintingHelperApi.cacheReceiptImageForTxSuccess(activity, transactionReceiptUrls ?: emptyMap())
        }
    }

    override fun cacheReceiptForTxFailed(
        activity: Activity,
        txCode: String,
    ) {
        receiptPrintingHelperApi.cacheReceiptImageForTxFailed(activity, txCode)
    }

    override fun isAutoPrintingEnabled(): Boolean = receiptPrintingHelperApi.isAutoPrintingEnabled()

    override fun setupPrinting() {
        if (isReceiptPrintingEnabled()) {
            receiptUI?.setPrintingUI(true)
        } else {
            receiptUI?.setPrintingUI(false)
        }
    }

    /**
     * Keeps the local flag and the UI state in step; the local flag remains after detachUI and
     * still controls abortPrinting.
     */
    override fun setPrintingInProgress(
        isPrintingInProgress: Boolean,
        isPrintingSuccessful: Boolean
    ) {
        this.isPrintingInProgress = isPrintingInProgress
        receiptUI?.setPrintingInProgress(isPrintingInProgress, isPrintingSuccessful)
    }

    override fun detachUI() {
        // After this, every receiptUI call is skipped, including calls from a download listener
        // that finishes later.
        receiptUI = null
    }

    override fun trackManualPrintingEvent() = analytics.trackEvent(ManualPrintAnalyticsEvent)
}
