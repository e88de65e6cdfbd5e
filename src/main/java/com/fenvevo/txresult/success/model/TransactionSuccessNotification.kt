package com.fenvevo.txresult.success.model

/**
 * A notification shown on the transaction success screen; the screen state only carries it.
 */
class TransactionSuccessNotification
