/*
 * Returns the activity intent extra under key on each call, or defaultValue when the intent, the
 * extras or the entry is null.
 */
package com.fenvevo.merchant.reader.troubleshooting.extensions

import android.app.Activity

class ActivityExtraLambda(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any? {

    override fun invoke(): Any? = activity.intent?.extras?.get(key) ?: defaultValue
}
