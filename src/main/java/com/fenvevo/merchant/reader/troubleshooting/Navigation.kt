package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

/**
 * Handed in by the library's caller (the troubleshooting screen host); declared here with only the
 * members this library calls.
 */
interface Navigation {
    fun showReaderSelection(caller: TroubleshootingCaller)

    fun showReaderNotFound(caller: TroubleshootingCaller, troubleshootedReader: TroubleshootedReader)

    /**
     * These two screens take no caller; only reader selection and reader not found do.
     */
    fun showBtResetOption(troubleshootedReader: TroubleshootedReader)

    fun showBtConnectionFailure(troubleshootedReader: TroubleshootedReader)
}
