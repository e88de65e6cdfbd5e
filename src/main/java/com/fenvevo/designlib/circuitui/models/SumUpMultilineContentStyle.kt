/*
 * Two layouts for paired multiline content, with attribute values 0 and 1.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpMultilineContentStyle(internal val attributeValue: Int) {
    PAIR(0),
    PAIR_INVERTED(1)
}
