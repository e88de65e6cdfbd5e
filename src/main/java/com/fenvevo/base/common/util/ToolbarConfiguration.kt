package com.fenvevo.base.common.util

import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar

/**
 * A screen (activity or fragment) that owns the header bar, handed in by the app that uses this
 * library (declared only, with the members the library calls).
 */
interface SumUpHeaderBarProvider {
    val toolbarConfiguration: ToolbarConfiguration?
}

/** The header bar set-up of a [SumUpHeaderBarProvider] (declared only). */
interface ToolbarConfiguration {
    val headerBar: SumUpHeaderBar?
}
