/*
 * Selection states for a list item, keyed by an integer attribute value; index 1 maps to Selected
 * and any other index to Default.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpListItemStates(internal val attributeValue: Int) {
    Default(0),
    Selected(1);

    companion object {

        fun getStateFromIndex(index: Int): SumUpListItemStates {
            return when (index) {
                1 -> Selected
                else -> Default
            }
        }
    }
}
