/*
 * Maps a raw integer status from an enter-tip command to the EnterTipCommandStatusCode constant
 * whose status value equals it. Any value that matches none of the listed constants is not
 * rejected; it logs a warning and yields GENERIC_ERROR.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.android.logging.Log

object EnterTipCommandStatusCodeHelper {

    fun getStatusCode(status: Int): EnterTipCommandStatusCode {
        return when (status) {
            EnterTipCommandStatusCode.OK.status -> EnterTipCommandStatusCode.OK
            EnterTipCommandStatusCode.BAD_COMMAND.status -> EnterTipCommandStatusCode.BAD_COMMAND
            EnterTipCommandStatusCode.BAD_PARAM.status -> EnterTipCommandStatusCode.BAD_PARAM
            EnterTipCommandStatusCode.COMMAND_ABORTED.status -> EnterTipCommandStatusCode.COMMAND_ABORTED
            EnterTipCommandStatusCode.NO_CONFIG.status -> EnterTipCommandStatusCode.NO_CONFIG
            EnterTipCommandStatusCode.NO_SPACE_LCD.status -> EnterTipCommandStatusCode.NO_SPACE_LCD
            EnterTipCommandStatusCode.TIMEOUT.status -> EnterTipCommandStatusCode.TIMEOUT
            else -> {
                // Note that the warning names the fallback constant, not the unmatched raw status
                // number.
                EnterTipCommandStatusCode.GENERIC_ERROR.also {
                    Log.w("Unable to retrieve status code. Falling back to $it")
                }
            }
        }
    }
}
