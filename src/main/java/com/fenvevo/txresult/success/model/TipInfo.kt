package com.fenvevo.txresult.success.model

/**
 * Tip details shown on the transaction success screen; the screen state only carries it.
 */
class TipInfo
