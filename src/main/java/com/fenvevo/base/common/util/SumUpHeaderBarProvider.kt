/*
 * Finds the header bar by checking the activity, then this fragment, then each parent fragment in
 * turn for a SumUpHeaderBarProvider, returning null if none is found.
 */
package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar

fun Fragment.findHeaderBar(): SumUpHeaderBar? = findToolbarProvider()?.toolbarConfiguration?.headerBar

fun Fragment.findToolbarProvider(): SumUpHeaderBarProvider? {
    return requireActivity().let {
        when {
            it is SumUpHeaderBarProvider -> it
            (this is SumUpHeaderBarProvider) -> this
            parentFragment != null -> parentFragment?.findToolbarProvider()
            else -> null
        }
    }
}
