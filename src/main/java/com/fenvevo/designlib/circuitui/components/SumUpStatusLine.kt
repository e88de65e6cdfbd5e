package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import com.fenvevo.designlib.circuitui.utils.ThemeUtils
import com.fenvevo.designlib.circuitui.utils.ViewUtils

/**
 * A status text with an optional leading icon, both in the style's colour. Neutral uses the normal
 * content colour, as its own colour is a light highlight meant for backgrounds.
 */
class SumUpStatusLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Icons a status line can show; attributeValue is the sumupStatusLineIcon attribute value.
     */
    enum class Icon(internal val attributeValue: Int, @DrawableRes internal val drawable: Int) {
        /**
         * attributeValue must match the sumupStatusLineIcon attribute's values, or the icon read
         * from XML shifts.
         */
        Confirm(0, R.drawable.sumup_ic_confirm_24),
        Info(1, R.drawable.sumup_ic_info_24),
        Notify(2, R.drawable.sumup_ic_notify_24),
        Alert(3, R.drawable.sumup_ic_alert_24),
    }

    private var style: SumUpStatusStyle = SumUpStatusStyle.Neutral
    private var icon: Icon? = null

    init {
        setTextAppearance(R.style.SumUpTextBody_2_Subtle)
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        // Leaves a 4 dp gap between the icon and the text.
        compoundDrawablePadding = ViewUtils.dpToPx(resources, 4)
        // The icon is still null here, so this sets only the Neutral text colour.
        setStyle(SumUpStatusStyle.Neutral)
    }

    fun setStyle(style: SumUpStatusStyle) {
        this.style = style
        setTextColor(color())
        // The tint is fixed when the drawable is made, so a new style must rebuild the icon.
        showIcon()
    }

    /**
     * Shows [icon] before the text; null removes it.
     */
    fun setIcon(icon: Icon?) {
        this.icon = icon
        showIcon()
    }

    private fun color(): Int = ThemeUtils.getColorFromThemeAttribute(
        if (style == SumUpStatusStyle.Neutral) style.contentColor else style.colorAttributeRes,
        context,
    )

    private fun showIcon() {
        val size = ViewUtils.dpToPx(resources, 16)
        // Mutate so the tint does not reach other users of the same drawable. Bounds are needed
        // because setCompoundDrawablesRelative uses them as given; here they are 16 dp, not the 24
        // dp asset size.
        val drawable = icon?.let { AppCompatResources.getDrawable(context, it.drawable) }?.mutate()?.apply {
            setTint(color())
            setBounds(0, 0, size, size)
        }
        setCompoundDrawablesRelative(drawable, null, null, null)
    }
}
