package com.fenvevo.designlib.circuitui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Resource and unit helpers for the components.
 */
object ViewUtils {

    /**
     * Same as ThemeUtils.getColorFromThemeAttribute with the arguments swapped, and 0 when the
     * attribute is missing.
     */
    @JvmStatic
    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attrRes: Int): Int =
        ThemeUtils.getColorFromThemeAttribute(attrRes, context)

    /**
     * A dimension theme attribute (e.g. actionBarSize) in pixels; 0 when the theme lacks it.
     */
    @JvmStatic
    fun obtainDimenAttributeValueInPx(context: Context, @AttrRes attrRes: Int): Float {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attrRes, value, true)) return 0F
        // Kept as a float. For example, 56 dp at density 2.0 gives 112.0.
        return TypedValue.complexToDimension(value.data, context.resources.displayMetrics)
    }

    /**
     * A mutated copy of [drawable] tinted with [color] in every state; null stays null.
     */
    @JvmStatic
    fun getDrawableWithColorStateList(context: Context, drawable: Drawable?, @ColorInt color: Int): Drawable? =
        drawable?.let {
            // Wrapped and mutated so the tint does not spread to other drawables from the same
            // resource.
            DrawableCompat.wrap(it).mutate().apply {
                DrawableCompat.setTintList(this, ColorStateList.valueOf(color))
            }
        }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)

    /**
     * toInt truncates. For example, 16 dp at density 1.5 gives 24, and 1 dp at 0.75 gives 0.
     */
    @JvmStatic
    fun dpToPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
