/*
 * One radio option with an id, a title, an optional description and a selection flag that can
 * change.
 */
package com.fenvevo.designlib.circuitui.models

data class SumUpRadioItem(
    val id: String,
    val title: String,
    val description: String? = null,
    var selected: Boolean
)
