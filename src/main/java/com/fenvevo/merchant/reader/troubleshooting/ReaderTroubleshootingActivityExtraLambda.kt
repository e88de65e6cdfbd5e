/*
 * On each call, reads the intent extra stored under key from the activity and returns it only when
 * it is a TroubleshootedReader; if the intent, the extras or the value is null, or the value has
 * any other type, it returns defaultValue.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.app.Activity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader

class ReaderTroubleshootingActivityExtraLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        val value = activity.intent?.extras?.get(key) ?: return defaultValue

        return when (value) {
            !is TroubleshootedReader -> defaultValue
            else -> value
        }
    }
}
