package com.fenvevo.print.contract.model

/**
 * Why a print job failed: Solo printer reasons first, then those of any receipt printer.
 */
sealed class FailureReason {
    /**
     * All are objects; a when over the sealed class must cover all twelve or use else.
     */
    object SoloPrinterReceiptDownloadFailed : FailureReason()
    object SoloPrinterOffline : FailureReason()
    object SoloPrinterNotConnectedToSolo : FailureReason()
    object SoloPrinterCommunicationIssues : FailureReason()
    object SoloPrinterFirmwareOutdated : FailureReason()
    object SoloPrinterFailedToPrint : FailureReason()
    object CoverOpen : FailureReason()
    object Offline : FailureReason()
    object PaperEmpty : FailureReason()
    object Unknown : FailureReason()
    object CashDrawerNotSupported : FailureReason()
    object BluetoothDisabled : FailureReason()
}
