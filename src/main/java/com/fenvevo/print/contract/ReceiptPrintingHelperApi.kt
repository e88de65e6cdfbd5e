/*
 * Declares the receipt operations this library calls on the app's printing module: checks of the
 * feature, its configuration and auto printing, printing through a receipt printer, the Solo
 * printer or a fiscal printer, PDF downloads reported to a ReceiptDownloaderListener, and caching
 * of receipt images. Printing, downloading and caching each have a success-screen variant that
 * takes a map of receipt URLs and a history variant that takes a transaction code and an optional
 * sale id.
 */
package com.fenvevo.print.contract

import android.app.Activity
import android.content.Context
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener

/**
 * Handed in by the library's caller (the app's printing module); declared here with only the
 * members this library calls.
 */
interface ReceiptPrintingHelperApi {
    fun isPrintingFeatureEnabled(): Boolean

    fun isReceiptPrintingConfigured(): Boolean

    fun isAutoPrintingEnabled(): Boolean

    fun isSoloPrinterConfiguredPrinter(): Boolean

    /**
     * This is the only suspending member, so checking whether the Solo printer is connected has to
     * be called from a coroutine.
     */
    suspend fun isSoloPrinterConnected(): Boolean

    fun printReceiptForTxSuccess(activity: Activity, transactionReceiptUrls: Map<String, String>)

    fun printReceiptForTxHistory(activity: Activity, transactionCode: String, saleId: String?)

    fun printWithSoloPrinter(transactionCode: String)

    fun printWithFiscalPrinter(
        activity: Activity,
        transactionCode: String?,
        saleId: String?,
        receiptType: FiscalPrinterReceiptType,
    )

    fun downloadReceiptAsPdfForTxSuccess(
        transactionCode: String,
        transactionReceiptUrls: Map<String, String>,
        listener: ReceiptDownloaderListener,
    )

    fun downloadReceiptAsPdfForTxHistory(transactionCode: String, saleId: String?, listener: ReceiptDownloaderListener)

    fun cacheReceiptImageForTxSuccess(activity: Activity, transactionReceiptUrls: Map<String, String>)

    fun cacheReceiptImageForTxHistory(activity: Activity, transactionCode: String, saleId: String?)

    fun cacheReceiptImageForTxFailed(activity: Activity, transactionCode: String)

    fun clearCache(context: Context)
}
