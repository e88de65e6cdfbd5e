/*
 * Builds a single-line, centred status text on a rounded pill, then colours it through setStyle.
 * The style gives two theme attributes: colorAttributeRes tints the pill and contentColor colours
 * the text. Both are resolved against the view's theme, and an attribute the theme lacks resolves
 * to 0, which is transparent.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import com.fenvevo.designlib.circuitui.utils.ThemeUtils
import com.fenvevo.designlib.circuitui.utils.ViewUtils

/**
 * A short status text on a rounded pill; the style gives the pill's colour and the text colour.
 */
class SumUpStatusPill @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextAppearance(R.style.SumUpTextBody_2_Subtle)
        setBackgroundResource(R.drawable.sumup_status_pill_background)
        gravity = Gravity.CENTER
        maxLines = 1
        val horizontal = ViewUtils.dpToPx(resources, 8)
        val vertical = ViewUtils.dpToPx(resources, 2)
        // Relative padding puts the 8 dp on start and end, so the spacing follows right-to-left
        // layouts.
        setPaddingRelative(horizontal, vertical, horizontal, vertical)
        // Runs last, so a pill that is never styled from outside still gets the Neutral colours.
        setStyle(SumUpStatusStyle.Neutral)
    }

    fun setStyle(style: SumUpStatusStyle) {
        backgroundTintList = ColorStateList.valueOf(ThemeUtils.getColorFromThemeAttribute(style.colorAttributeRes, context))
        setTextColor(ThemeUtils.getColorFromThemeAttribute(style.contentColor, context))
    }
}
