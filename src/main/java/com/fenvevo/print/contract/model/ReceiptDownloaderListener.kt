package com.fenvevo.print.contract.model

import java.io.File

/**
 * Told how a receipt download ended: the downloaded file, or the error.
 */
interface ReceiptDownloaderListener {
    fun onComplete(receipt: File)

    /**
     * Any Exception may arrive, so handlers cannot rely on one failure type.
     */
    fun onError(ex: Exception)
}
