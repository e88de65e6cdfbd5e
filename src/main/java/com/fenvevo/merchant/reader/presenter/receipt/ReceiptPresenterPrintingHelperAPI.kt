/*
 * Declares what a receipt presenter needs from its printing helper. It checks whether printing is
 * enabled and the Solo printer's state. It prints by hand, automatically, or on a Solo or fiscal
 * printer. It also shares and caches receipts and has UI and analytics hooks.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType

/**
 * What a receipt presenter asks of its printing helper.
 */
interface ReceiptPresenterPrintingHelperAPI {
    fun isReceiptPrintingEnabled(): Boolean

    fun isSoloPrinterConfiguredPrinter(): Boolean

    fun isSoloPrinterConnected(): Boolean

    fun autoPrintReceipt(activity: Activity)

    fun printReceipt(activity: Activity)

    fun printWithSoloPrinter(transactionCode: String)

    /**
     * The transaction code may be null here, unlike printWithSoloPrinter, which requires one.
     */
    fun printWithFiscalPrinter(activity: Activity, transactionCode: String?, receiptType: FiscalPrinterReceiptType)

    fun shareReceipt()

    fun abortPrinting(context: Context)

    fun showReceiptUiForSoloPrinter()

    fun cacheReceipt(activity: Activity)

    fun cacheReceiptForTxFailed(activity: Activity, txCode: String)

    fun isAutoPrintingEnabled(): Boolean

    fun setupPrinting()

    fun setPrintingInProgress(isPrintingInProgress: Boolean, isPrintingSuccessful: Boolean)

    fun detachUI()

    fun trackManualPrintingEvent()
}
