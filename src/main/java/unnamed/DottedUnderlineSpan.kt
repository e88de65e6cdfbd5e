/*
 * Turns a CharSequence into a SpannableString with its first letter capitalized and, optionally, a
 * theme-coloured dotted underline drawn by DottedLineSpan.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.annotation.AttrRes
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.capitalizeFirstLetter
import com.fenvevo.designlib.circuitui.utils.ThemeUtils

fun CharSequence.toDottedUnderlineTextSpan(
    context: Context,
    start: Int = 0,
    end: Int = this.length,
    shouldUnderline: Boolean = true,
    @AttrRes underlineColorAttrRes: Int = R.attr.circuitUi_tokens_border_Normal,
): SpannableString {
    val updatedStringText = this.capitalizeFirstLetter()
    return SpannableString(updatedStringText).apply {
        // Empty text, or shouldUnderline set to false, returns the capitalized text with no span.
        // The start and end values index the capitalized text, and end defaults to the original
        // length. The underline's length is measured from the whole capitalized text.
        if (updatedStringText.isNotEmpty() && shouldUnderline) {
            setSpan(
                DottedLineSpan(
                    context,
                    updatedStringText,
                    ThemeUtils.getColorFromThemeAttribute(underlineColorAttrRes, context),
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }
}
