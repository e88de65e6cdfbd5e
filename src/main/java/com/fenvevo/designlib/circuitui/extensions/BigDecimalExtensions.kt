/*
 * Formats, compares, divides and parses BigDecimal values, with null counting as zero in
 * comparison and division. Division first sets both operands to a working scale of 10 with half-up
 * rounding, and one overload then rescales the quotient. Parsing accepts a BigDecimal, any other
 * Number, or US-style text with comma grouping.
 */
package com.fenvevo.designlib.circuitui.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

private val ROUNDING_MODE = RoundingMode.HALF_UP

/**
 * divide(divisor, roundingMode) keeps the dividend's scale, so every quotient carries 10 decimals,
 * e.g. 1 / 3 gives 0.3333333333.
 */
private const val OPERATIONS_SCALE = 10

private const val DECIMAL_PLACES = 2

/**
 * This is the US format, so "1,234.5" parses as 1234.5.
 */
private val NUMBER_FORMAT = NumberFormat
        .getInstance(Locale.US)
        .apply {
            minimumFractionDigits = DECIMAL_PLACES
            maximumFractionDigits = DECIMAL_PLACES
            isGroupingUsed = true
        }

internal fun BigDecimal.formatAmountDecimal(
    decimalPlaces: Int
): String {
    // This uses the default locale, unlike the US parser below, so the decimal separator follows
    // the device.
    val numberFormat = DecimalFormat.getInstance()
    numberFormat.isGroupingUsed = false
    numberFormat.minimumFractionDigits = decimalPlaces
    numberFormat.maximumFractionDigits = decimalPlaces
    return numberFormat.format(this)
}

internal fun BigDecimal?.isEquals(
    value: BigDecimal
) = compareToBigDecimal(value) == 0

/**
 * Null on either side counts as zero, and compareTo ignores scale, so 2.0 equals 2.00.
 */
internal fun BigDecimal?.compareToBigDecimal(
    value: BigDecimal?
) = (this ?: BigDecimal.ZERO).compareTo(value ?: BigDecimal.ZERO)

internal fun BigDecimal?.divideBigDecimal(
    value: BigDecimal?
) = prepare(
    this
)
    .divide(
        prepare(
            value
        ),
        ROUNDING_MODE
    )

/**
 * For example, 10 / 4 gives 2.5000000000, and a finalScale of 1 turns that into 2.5.
 */
internal fun BigDecimal?.divideBigDecimal(
    value: BigDecimal?,
    finalScale: Int
) = divideBigDecimal(
    value
).setScale(finalScale, ROUNDING_MODE)

private fun prepare(
    value: BigDecimal?
) = (value ?: BigDecimal.ZERO).setScale(OPERATIONS_SCALE, ROUNDING_MODE)

internal fun Any.getBigDecimal(): BigDecimal? {
    return if (this is BigDecimal) {
        this
    } else if (this is Number) {
        // Going through toString keeps a Double's short decimal text, so 0.1 becomes 0.1 and not
        // its binary expansion.
        BigDecimal(this.toString())
    } else {
        val source = if (this is String) {
            // Blank strings and values of other types become null instead of throwing.
            this.trim { it <= ' ' }.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        try {
            // NumberFormat.parse reads the longest valid prefix, so "12abc" yields 12.
            source?.let { BigDecimal((NUMBER_FORMAT.parse(it))?.toString().orEmpty()) }
        } catch (ex: ParseException) {
            throw IllegalArgumentException("$this is not a valid decimal value", ex)
        }
    }
}
