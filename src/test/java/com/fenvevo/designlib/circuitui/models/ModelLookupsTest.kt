/*
 * Plain JVM tests, without Robolectric, for index-to-enum lookups and BigDecimal extension
 * helpers. Unknown indexes fall back to a default value, except for the banner style, which
 * throws.
 */
package com.fenvevo.designlib.circuitui.models

import com.fenvevo.designlib.circuitui.extensions.compareToBigDecimal
import com.fenvevo.designlib.circuitui.extensions.divideBigDecimal
import com.fenvevo.designlib.circuitui.extensions.formatAmountDecimal
import com.fenvevo.designlib.circuitui.extensions.getBigDecimal
import com.fenvevo.designlib.circuitui.extensions.isEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

class ModelLookupsTest {

    @Test
    fun `index lookups map known indexes and fall back for the rest`() {
        assertEquals(SumUpButtonType.CTA, getButtonTypeFromIndex(3))
        // Index 7 is outside the known values and falls back to PRIMARY.
        assertEquals(SumUpButtonType.PRIMARY, getButtonTypeFromIndex(7))
        assertEquals(SumUpContextualNavigationOrientation.VERTICAL, getSumUpContextualNavigationOrientationFromIndex(1))
        // A negative index falls back to HORIZONTAL.
        assertEquals(SumUpContextualNavigationOrientation.HORIZONTAL, getSumUpContextualNavigationOrientationFromIndex(-1))
        assertEquals(SumUpContextualNavigationStyle.ICONS_ONLY, getSumUpContextualNavigationStyleFromIndex(1))
        assertEquals(SumUpContextualNavigationStyle.NORMAL, getSumUpContextualNavigationStyleFromIndex(2))
        assertEquals(SumUpTextFieldAction.DONE, getSumUpTextFieldActionFromIndex(0))
        assertEquals(SumUpTextFieldAction.SEND, getSumUpTextFieldActionFromIndex(2))
        // Index 5 falls back to DONE, the same value as index 0.
        assertEquals(SumUpTextFieldAction.DONE, getSumUpTextFieldActionFromIndex(5))
        assertEquals(SumUpSelectFieldState.ERROR, getSumUpSelectStateFromIndex(2))
        assertEquals(SumUpSelectFieldState.DEFAULT, getSumUpSelectStateFromIndex(-1))
        assertEquals(SumUpListItemStates.Selected, SumUpListItemStates.getStateFromIndex(1))
        assertEquals(SumUpListItemStates.Default, SumUpListItemStates.getStateFromIndex(4))
        assertEquals(SumUpNotificationBannerStyle.Promotional, SumUpNotificationBannerStyle.from(1))
        // Unlike the other lookups, an unknown banner style index throws NoSuchElementException
        // rather than falling back.
        assertThrows(NoSuchElementException::class.java) { SumUpNotificationBannerStyle.from(2) }
    }

    @Test
    fun `big decimal helpers compare by value, divide at scale 10 and parse US numbers`() {
        // A null receiver counts as equal to zero.
        assertTrue(null.isEquals(BigDecimal.ZERO))
        // compareTo ignores scale, so 1.0 and 1.00 compare as 0, where BigDecimal.equals would
        // tell them apart.
        assertEquals(0, BigDecimal("1.0").compareToBigDecimal(BigDecimal("1.00")))
        // The default scale is 10, so 1/3 gives 0.3333333333. With scale 2, 2/3 rounds up to 0.67.
        assertEquals(BigDecimal("0.3333333333"), BigDecimal.ONE.divideBigDecimal(BigDecimal(3)))
        assertEquals(BigDecimal("0.67"), BigDecimal(2).divideBigDecimal(BigDecimal(3), 2))
        // A null divisor throws ArithmeticException.
        assertThrows(ArithmeticException::class.java) { BigDecimal.ONE.divideBigDecimal(null) }

        // A comma is read as a grouping separator and a dot as the decimal point, so "1,234.5"
        // becomes 1234.5.
        assertEquals(BigDecimal("1234.5"), "1,234.5".getBigDecimal())
        assertEquals(BigDecimal("0.1"), 0.1.getBigDecimal())
        // Blank text and unsupported types give null. Non-numeric text throws
        // IllegalArgumentException.
        assertNull("  ".getBigDecimal())
        assertNull(Any().getBigDecimal())
        assertThrows(IllegalArgumentException::class.java) { "abc".getBigDecimal() }

        // The default locale is changed for the German check and restored in finally, so later
        // tests keep the original. The German format uses a comma for decimals, with no grouping
        // here.
        val default = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("1234,50", BigDecimal("1234.5").formatAmountDecimal(2))
        } finally {
            Locale.setDefault(default)
        }
    }
}
