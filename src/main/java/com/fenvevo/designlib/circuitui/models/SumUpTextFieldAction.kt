package com.fenvevo.designlib.circuitui.models

enum class SumUpTextFieldAction {
    NEXT,
    DONE,
    SEND
}
