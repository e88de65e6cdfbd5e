/*
 * Checks the string, input-filter, HTML, result and locale helpers. The default locale is saved
 * when the test instance is created and restored after each test, because the locale test changes
 * it.
 */
package com.fenvevo.base

import android.text.SpannedString
import android.text.style.StyleSpan
import com.fenvevo.base.common.data.ApiResult
import com.fenvevo.base.common.data.Failure
import com.fenvevo.base.common.data.Success
import com.fenvevo.base.common.extensions.getSHA256Digest
import com.fenvevo.base.common.extensions.*
import com.fenvevo.base.common.util.*
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import java.util.Locale
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextTest {
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun stringExtensionsHashCheckUrlsParseAndReplaceSpaces() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".getSHA256Digest())
        assertTrue("https://x.io".isHttpUrl() && "http://x.io".isHttpUrl())
        assertFalse("ftp://x.io".isHttpUrl())
        assertTrue("mailto:a@b.c".isMailtoUrl() && "sms:123".isSmsUrl())
        assertFalse("a@b.c".isMailtoUrl() || "123".isSmsUrl())
        assertEquals(mapOf("a" to 1), """{"a":1}""".parseJsonFromGson<Map<String, Int>>(Gson()))
        // Truncated JSON gives null instead of throwing.
        assertNull("""{"a":""".parseJsonFromGson<Map<String, Int>>(Gson()))
        val moshi = Moshi.Builder().build()
        assertEquals("hi", "\"hi\"".parseJsonFromMoshi<String>(moshi))
        assertNull("\"hi".parseJsonFromMoshi<String>(moshi))
        // Valid JSON of the wrong shape also gives null.
        assertNull("[1]".parseJsonFromMoshi<String>(moshi))
        assertNull("[\"x\"]".parseJsonListFromMoshi<Int>(moshi))
        assertEquals(listOf(1, 2), "[1,2]".parseJsonListFromMoshi<Int>(moshi))
        // Each no-break space, U+00A0, becomes a plain space.
        assertEquals("1 000 €", "1\u00A0000\u00A0€".replaceNonBreakingSpaceForSpaceString())
    }

    @Test
    fun maskKeepsTheEndsAndLeavesBadRangesUnmasked() {
        // Keeps the first 4 and the last 2 of 13 characters, so 7 are masked.
        assertEquals("+491*******67", "+491771234567".mask(4, 2, '*'))
        // When the kept ends cover the whole string, or a count is too long or negative, the text
        // comes back unmasked.
        assertEquals("abcd", "abcd".mask(2, 2, '*'))
        assertEquals("abcd", "abcd".mask(3, 2, '*'))
        assertEquals("abcd", "abcd".mask(-1, 2, '*'))
    }

    @Test
    fun numberFiltersCheckTheWholeNewValue() {
        val percent = createPercentageInputFilter()
        // The arguments are the source, its start and end, the current text and the range being
        // replaced. Null accepts the edit and an empty string rejects it. Appending 0 to 10 gives
        // 100, which is accepted.
        assertNull(percent.filter("0", 0, 1, SpannedString("10"), 2, 2))
        // Appending 1 gives 101, which is over 100 and rejected.
        assertEquals("", percent.filter("1", 0, 1, SpannedString("10"), 2, 2))
        // A lone 0 typed into an empty field is rejected.
        assertEquals("", percent.filter("0", 0, 1, SpannedString(""), 0, 0))
        // Deleting the last digit leaves 1, which is accepted.
        assertNull(percent.filter("", 0, 0, SpannedString("10"), 1, 2))
        val range = createNumberInputFilter(10, 20)
        // A non-digit is rejected.
        assertEquals("", range.filter("x", 0, 1, SpannedString("1"), 1, 1))
        // 25 lies outside 10 to 20 and is rejected.
        assertEquals("", range.filter("5", 0, 1, SpannedString("2"), 1, 1))
        // 15 lies inside the range.
        assertNull(range.filter("5", 0, 1, SpannedString("1"), 1, 1))
        // An 11-digit value is too big for an Int and is rejected with an empty string rather than
        // an exception.
        assertEquals("", range.filter("99999999999", 0, 11, SpannedString(""), 0, 0))
        val html = "<b>Hi</b> there".getFromHtml()
        assertEquals("Hi there", html.toString())
        // The bold tag becomes one StyleSpan.
        assertEquals(1, html.getSpans(0, html.length, StyleSpan::class.java).size)
    }

    @Test
    fun apiResultIsSuccessOrFailure() {
        // The when needs no else branch, since it is exhaustive over these two subtypes.
        fun describe(result: ApiResult) = when (result) {
            is Success<*> -> "ok ${result.value}"
            is Failure<*> -> "failed ${result.reason}"
        }
        assertEquals("ok 5", describe(Success(5)))
        assertEquals("failed timeout", describe(Failure("timeout")))
    }

    @Test
    fun localeHelperUsesTheBusinessCountryAndItsLanguages() {
        Locale.setDefault(Locale("en", "US"))
        // The business country CH overrides the device country, and the language comes out as fr.
        val swiss = LocaleHelper { "CH" }
        assertEquals("CH", swiss.country)
        assertEquals("fr", swiss.language)
        assertEquals("fr-CH", swiss.locale)
        assertEquals("fr-ch", swiss.localeLowerCase)
        assertEquals("Switzerland", swiss.countryNameInEnglish)
        assertEquals("French", swiss.languageNameInEnglish)
        // English is not spoken in CH, so the device locale moves to a country that speaks it
        assertTrue(swiss.getDeviceLocal() in setOf("en-AU", "en-GB", "en-IE", "en-MT", "en-US"))

        Locale.setDefault(Locale("de", "AT"))
        // With no business country, the device locale's country is used.
        val device = LocaleHelper { null }
        assertEquals("AT", device.country)
        assertEquals("de-AT", device.getDeviceLocal())
        assertEquals("German", device.languageNameInEnglish)

        // unlisted countries and languages
        Locale.setDefault(Locale("ja", "JP"))
        assertEquals("ja", LocaleHelper { null }.language)
        // The Japanese device locale is not listed, so the device locale falls back to Intl.
        assertEquals("Intl", LocaleHelper { null }.getDeviceLocal())
        // A listed business country does not change the result for an unlisted device language.
        assertEquals("Intl", LocaleHelper { "DE" }.getDeviceLocal())
    }
}
