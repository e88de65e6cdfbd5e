package com.fenvevo.txresult.success.model

/**
 * Cash details shown on the transaction success screen; the screen state only carries it.
 */
class CashInfo
