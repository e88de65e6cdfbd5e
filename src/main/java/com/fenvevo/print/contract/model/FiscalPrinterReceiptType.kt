package com.fenvevo.print.contract.model

/**
 * The kind of receipt a fiscal printer records.
 */
enum class FiscalPrinterReceiptType {
    /**
     * Passed to printWithFiscalPrinter to say whether a sale or a refund is recorded.
     */
    SALE,
    REFUND,
}
