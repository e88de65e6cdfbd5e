/*
 * Returns the fragment argument under key on each call, or defaultValue when the arguments or the
 * entry is null, whatever the value's type.
 */
package com.fenvevo.merchant.reader.troubleshooting.extensions

import androidx.fragment.app.Fragment

class FragmentExtraLambda(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any? {

    override fun invoke(): Any? = fragment.arguments?.get(key) ?: defaultValue
}
