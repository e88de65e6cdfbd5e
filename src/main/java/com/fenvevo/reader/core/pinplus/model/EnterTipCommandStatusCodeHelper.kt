package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.android.logging.Log

/**
 * Maps a raw reader status word to an enter-tip status; any value not listed here becomes
 * GENERIC_ERROR with a warning, so no status is ever rejected.
 */
object EnterTipCommandStatusCodeHelper {

    fun getStatusCode(status: Int): EnterTipCommandStatusCode {
        val statusEnum = when (status) {
            0 -> EnterTipCommandStatusCode.OK
            65530 -> EnterTipCommandStatusCode.BAD_COMMAND
            65451 -> EnterTipCommandStatusCode.BAD_PARAM
            65422 -> EnterTipCommandStatusCode.COMMAND_ABORTED
            65395 -> EnterTipCommandStatusCode.NO_CONFIG
            65526 -> EnterTipCommandStatusCode.NO_SPACE_LCD
            65534 -> EnterTipCommandStatusCode.TIMEOUT
            else -> {
                EnterTipCommandStatusCode.GENERIC_ERROR.also {
                    Log.w("Unable to retrieve status code. Falling back to $it")
                }
            }
        }

        return statusEnum
    }
}
