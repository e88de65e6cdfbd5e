package com.fenvevo.base.common.util

import android.text.InputFilter
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Returns an [InputFilter] that restricts numeric entries of an EditText.
 * Whitespace around the number is ignored.
 * Numbers out of range [minNumberInclusive, maxNumberInclusive] are not allowed.
 * Usage in Java:
 *
 * <pre>`InputFilter filter = TextUtilsKt.createNumberInputFilter(1, 100);
 * editText.setFilters(new InputFilter[]{filter});
 * `</pre>
 *
 * Usage in Kotlin:
 *
 * <pre>`editText.filters = arrayOf(createNumberInputFilter(1, 100));
 * `</pre>
 *
 * @param minNumberInclusive The lowest value that is allowed (inclusive)
 * @param maxNumberInclusive The highest value that is allowed (inclusive)
 * @return An [InputFilter] instance
 */
fun createNumberInputFilter(minNumberInclusive: Int, maxNumberInclusive: Int): InputFilter {
    return object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            if (source.toString().isEmpty()) {
                return null // deleting, keep original filter
            }
            // Only checks the first typed char at position 0, so a pasted "05" is rejected but
            // "50" is allowed.
            if (source[0] == '0' && dstart == 0) {
                // always disallow starting with 0
                return ""
            }
            // Rebuilds the text as it would look after the edit so the whole number is
            // range-checked, e.g. dest "12", typing "3" at 1 gives "132".
            val value = createNewValue(source, dest, dstart, dend).trim { it <= ' ' }
            try {
                // blank input counts as 0
                val newValue = if (value.isEmpty()) 0 else value.toInt()
                // Values beyond Int range throw NumberFormatException and are rejected as well.
                if (minNumberInclusive <= newValue && newValue <= maxNumberInclusive) {
                    return null // input is fine
                }
            } catch (e: NumberFormatException) {
                // not a number, reject below
            }
            // An empty result tells the EditText to drop the typed chars and keep the old text.
            return ""
        }

        private fun createNewValue(
            source: CharSequence,
            dest: Spanned,
            dStart: Int,
            dEnd: Int,
        ): String = (dest.subSequence(0, dStart).toString()
                + source
                + if (dEnd < dest.length) dest.subSequence(dEnd, dest.length).toString() else "")
    }
}

/**
 * Returns an [InputFilter] that restricts percentage values (1-100).
 * Numbers out of range [1, 100] are not allowed.
 *
 * Usage in Java:
 * ```
 * InputFilter filter = createPercentageInputFilter();
 * editText.setFilters(new InputFilter[]{filter});
 * ```
 *
 * Usage in Kotlin:
 * ```
 * editText.filters = arrayOf(createPercentageInputFilter());
 * ```
 * @return An [InputFilter] instance
 */
fun createPercentageInputFilter(): InputFilter {
    return createNumberInputFilter(1, 100)
}

fun String.getFromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
