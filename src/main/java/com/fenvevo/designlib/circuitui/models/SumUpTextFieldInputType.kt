/*
 * Kinds of input a text field accepts, from plain text to decimal numbers.
 */
package com.fenvevo.designlib.circuitui.models

enum class SumUpTextFieldInputType {
    TEXT,
    PASSWORD,
    EMAIL,
    PHONE,
    NUMBER,
    NUMBER_DECIMAL
}
