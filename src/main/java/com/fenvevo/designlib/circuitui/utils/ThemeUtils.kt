package com.fenvevo.designlib.circuitui.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Reads values of theme attributes.
 */
object ThemeUtils {

    /**
     * The colour a theme attribute gives, whether the theme holds a colour reference or a literal
     * colour. An attribute missing from the theme gives 0 (transparent).
     */
    @JvmStatic
    @ColorInt
    fun getColorFromThemeAttribute(@AttrRes attrRes: Int, context: Context): Int {
        val value = TypedValue()
        // resolveRefs follows references. A missing attribute returns 0 instead of throwing.
        if (!context.theme.resolveAttribute(attrRes, value, true)) return 0
        // A colour resource is loaded through its id. A literal colour is in data as ARGB.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
