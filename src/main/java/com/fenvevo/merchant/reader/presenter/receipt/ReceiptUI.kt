package com.fenvevo.merchant.reader.presenter.receipt

import java.io.File

/**
 * Handed in by the library's caller (the receipt screen); declared here with only the members
 * this library calls.
 */
interface ReceiptUI {
    fun setPrintingUI(isPrintingEnabled: Boolean)

    /**
     * The success flag is passed together with the in-progress flag on every call.
     */
    fun setPrintingInProgress(isPrintingInProgress: Boolean, isPrintingSuccessful: Boolean)

    fun setProgressDialog(show: Boolean)

    fun displayShareSheet(receipt: File)

    fun showReceiptPDFDownloadError()
}
