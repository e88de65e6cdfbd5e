/*
 * Keyboard actions for a text field, with a lookup from an attribute index.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpTextFieldAction {
    NEXT,
    DONE,
    SEND
}

/**
 * This maps attribute indexes, not ordinals. 0 gives DONE and 1 gives NEXT, the reverse of
 * declaration order. 2 gives SEND and any other index gives DONE.
 */
internal fun getSumUpTextFieldActionFromIndex(index: Int): SumUpTextFieldAction {
    return when (index) {
        0 -> SumUpTextFieldAction.DONE
        1 -> SumUpTextFieldAction.NEXT
        2 -> SumUpTextFieldAction.SEND
        else -> SumUpTextFieldAction.DONE
    }
}
