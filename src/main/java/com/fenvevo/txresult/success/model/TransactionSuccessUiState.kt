/*
 * Holds screen state after a successful transaction; every field has a default, giving an empty
 * amount, no printing and no extra details.
 */
package com.fenvevo.txresult.success.model

data class TransactionSuccessUiState(
    val totalAmount: String = "",
    val showPrintButton: Boolean = false,
    val printingInProgress: Boolean = false,
    val cashInfo: CashInfo? = null,
    val tipInfo: TipInfo? = null,
    val transactionSuccessNotification: TransactionSuccessNotification? = null,
)
