package com.fenvevo.designlib.circuitui.models

/**
 * Whether the title (Normal) or the superscript title (Swapped) is the big text of the header bar.
 */
sealed class SumUpHeaderBarTitleSuperscriptTitleStyle(private val value: Int) {
    object Normal : SumUpHeaderBarTitleSuperscriptTitleStyle(0)
    object Swapped : SumUpHeaderBarTitleSuperscriptTitleStyle(1)

    fun getAttributeValue(): Int = value

    companion object {
        /**
         * Lazy, so the list is built on first use, after Normal and Swapped exist. List order
         * follows the attribute values 0 and 1.
         */
        val values: List<SumUpHeaderBarTitleSuperscriptTitleStyle> by lazy { listOf(Normal, Swapped) }
    }
}
