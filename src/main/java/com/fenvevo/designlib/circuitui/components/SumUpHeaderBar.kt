/*
 * A fixed-height header bar that inflates its own layout, reads its XML attributes once in the
 * init block, and can be changed later through public setters. Every public setter delegates to
 * the same private setter that the attribute handlers use, so XML and code leave the views in the
 * same state. The text and icon setters hide their view when given null, blank text or a null
 * resource, and show it otherwise. The navigation style decides which of the three navigation
 * icons is shown. An optional scroll hookup raises the bar's elevation once a watched list leaves
 * its top.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupHeaderBarBinding
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarStyle
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarTitleSuperscriptTitleStyle
import com.fenvevo.designlib.circuitui.utils.ViewUtils

class SumUpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views to the bar. Property
     * initializers run before the init block below, so the views already exist when the attributes
     * are applied.
     */
    val binding = SumupHeaderBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Both default style arguments are 0, so only the attribute set and the theme supply
        // values here.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SumUpHeaderBar, 0, 0)
        handleAttributes(typedArray)
    }

    /**
     * The same action goes to all three navigation icons, so it works whichever icons the current
     * style leaves visible. Calling this again replaces the earlier listeners.
     */
    fun setNavigationOnClickListener(action: () -> Unit) {
        binding.navigationIcon.setOnClickListener { action() }
        binding.chevronNavigationIcon.setOnClickListener { action() }
        binding.homeNavigationIcon.setOnClickListener { action() }
    }

    fun setOnActionItemClickListener(action: () -> Unit) {
        binding.actionItem.setOnClickListener { action() }
    }

    fun setOnOverflowMenuItemClickListener(action: () -> Unit) {
        binding.overflowMenuItem.setOnClickListener { action() }
    }

    /**
     * Sets the listeners that, upon a callback being received that the lists being observed have been scrolled,
     * set or reset the elevation and dividing line of the header bar.
     *
     */
    fun setOnScrollHeaderBarDividingLine(scrollView: ScrollView? = null, nestedScrollView: NestedScrollView? = null) {
        // Elevation casts a shadow only when the view has a background to outline. A background is
        // added only when none is set, so a background the caller already set is kept.
        if (background == null) {
            setBackgroundColor(ViewUtils.getColorFromAttr(context, R.attr.circuitUi_tokens_background_Normal))
        }
        // Either scroll view may be null and is then skipped, so the caller can wire one, both or
        // neither.
        scrollView?.setOnScrollChangeListener(
            View.OnScrollChangeListener { _, _, scrollY, _, _ -> setElevation(scrollY) }
        )
        nestedScrollView?.setOnScrollChangeListener(
            View.OnScrollChangeListener { _, _, scrollY, _, _ -> setElevation(scrollY) }
        )
    }

    /**
     * This overload takes the scroll offset, not an elevation. For example, scrollY 0 gives
     * elevation 0F, flat at the top, and scrollY 1 or more gives the header bar elevation
     * dimension.
     */
    private fun setElevation(scrollY: Int) {
        elevation = if (scrollY > 0) {
            resources.getDimension(R.dimen.sumup_header_bar_elevation)
        } else {
            0F
        }
    }

    /**
     * These public setters only forward to the private setters, which the init block also uses for
     * the XML attributes.
     */
    fun setStyle(headerBarStyle: SumUpHeaderBarStyle) = setHeaderBarStyle(headerBarStyle)

    fun setSuperscriptTitle(superscriptTitle: CharSequence?) = setSuperscriptTitleText(superscriptTitle)

    fun setTitle(titleText: CharSequence?) = setTitleText(titleText)

    fun setActionIcon(resourceId: Int) = setActionItemIcon(resourceId)

    fun setActionIcon(drawableIcon: Drawable?) = setActionItemIcon(drawableIcon)

    fun setOverflowMenuIcon(resourceId: Int) = setOverflowMenuItem(resourceId)

    fun setOverflowMenuIcon(drawableIcon: Drawable?) = setOverflowMenuItem(drawableIcon)

    fun setActionEnabled(enabled: Boolean) = setActionItemEnabled(enabled)

    fun setTitleAndSuperscriptStyles(style: SumUpHeaderBarTitleSuperscriptTitleStyle) =
        setTitleSuperscriptTitleStyle(style)

    /**
     * Each handler reads one attribute and applies it at once. recycle() must come last because
     * the TypedArray cannot be read after it is recycled.
     */
    private fun handleAttributes(typedArray: TypedArray) {
        typedArray.run {
            handleSuperscriptTitle(this)
            handleTitle(this)
            handleActionItemIcon(this)
            handleOverflowMenuItemIcon(this)
            handleHeaderBarStyle(this)
            handleHeaderBarTitleSuperscriptTitleStyle(this)
            handleActionItemEnabled(this)
            recycle()
        }
    }

    private fun handleSuperscriptTitle(typedArray: TypedArray) {
        val superscriptTitle = typedArray.getString(R.styleable.SumUpHeaderBar_sumupHeaderBarSuperscriptTitle)
        setSuperscriptTitleText(superscriptTitle)
    }

    /**
     * The text is assigned even when it is blank. For example, "  " is stored but the view is
     * hidden, because isNullOrBlank is true for it.
     */
    private fun setSuperscriptTitleText(headerSuperscriptTitle: CharSequence?) {
        with(binding.superscriptTitleText) {
            text = headerSuperscriptTitle
            if (headerSuperscriptTitle.isNullOrBlank()) {
                gone()
            } else {
                visible()
            }
        }
    }

    private fun handleTitle(typedArray: TypedArray) {
        val title = typedArray.getString(R.styleable.SumUpHeaderBar_sumupHeaderBarTitle)
        setTitleText(title)
    }

    private fun setTitleText(headerTitle: CharSequence?) {
        with(binding.titleText) {
            text = headerTitle
            if (headerTitle.isNullOrBlank()) {
                gone()
            } else {
                visible()
            }
        }
    }

    /**
     * If the icon attribute is absent, the fresh TypedValue keeps resourceId 0, which equals
     * Resources.ID_NULL, so the action item is hidden.
     */
    private fun handleActionItemIcon(typedArray: TypedArray) {
        val value = TypedValue()
        typedArray.getValue(R.styleable.SumUpHeaderBar_sumupHeaderBarActionItemIcon, value)
        setActionItemIcon(value.resourceId)
    }

    /**
     * Resource ID 0 (Resources.ID_NULL) hides the action item, and any other ID is loaded and
     * shown.
     */
    private fun setActionItemIcon(resourceId: Int) {
        with(binding.actionItem) {
            if (resourceId == Resources.ID_NULL) {
                gone()
            } else {
                setImageResource(resourceId)
                visible()
            }
        }
    }

    private fun setActionItemIcon(drawableIcon: Drawable?) {
        with(binding.actionItem) {
            if (drawableIcon == null) {
                gone()
            } else {
                setImageDrawable(drawableIcon)
                visible()
            }
        }
    }

    /**
     * This reads the icon attribute the same way as the action item, so an absent overflow icon
     * hides the overflow item.
     */
    private fun handleOverflowMenuItemIcon(typedArray: TypedArray) {
        val value = TypedValue()
        typedArray.getValue(R.styleable.SumUpHeaderBar_sumupHeaderBarOverflowMenuItemIcon, value)
        setOverflowMenuItem(value.resourceId)
    }

    private fun setOverflowMenuItem(resourceId: Int) {
        with(binding.overflowMenuItem) {
            if (resourceId == Resources.ID_NULL) {
                gone()
            } else {
                setImageResource(resourceId)
                visible()
            }
        }
    }

    /**
     * A null drawable hides the overflow item rather than clearing its image.
     */
    private fun setOverflowMenuItem(drawableIcon: Drawable?) {
        with(binding.overflowMenuItem) {
            if (drawableIcon == null) {
                gone()
            } else {
                setImageDrawable(drawableIcon)
                visible()
            }
        }
    }

    private fun handleActionItemEnabled(typedArray: TypedArray) {
        // The attribute defaults to true, so the action item stays enabled unless the XML sets it
        // to false.
        val enabled = typedArray.getBoolean(R.styleable.SumUpHeaderBar_sumupHeaderBarActionItemEnabled, true)
        setActionEnabled(enabled)
    }

    /**
     * A disabled view does not perform its clicks. The alpha value makes that visible: 1.0 when
     * enabled and 0.38 when disabled.
     */
    private fun setActionItemEnabled(enabled: Boolean) {
        with(binding.actionItem) {
            isEnabled = enabled
            alpha = if (enabled) ENABLED_OPACITY else DISABLED_OPACITY
        }
    }

    /**
     * textSize is assigned after setTextAppearance so the fixed 12 sp size overrides the size the
     * appearance sets. In the swapped style the title text view gets the small body style and the
     * superscript view gets the headline style. Any style other than Swapped uses the normal
     * arrangement.
     */
    private fun setTitleSuperscriptTitleStyle(style: SumUpHeaderBarTitleSuperscriptTitleStyle) = when (style) {
        SumUpHeaderBarTitleSuperscriptTitleStyle.Swapped -> {
            // The two text views swap their roles
            binding.run {
                superscriptTitleText.setTextAppearance(R.style.SumUpTextHeadline_4)

                titleText.setTextAppearance(R.style.SumUpTextBody)
                titleText.textSize = SUPERSCRIPT_TITLE_TEXT_SIZE
            }
        }
        else -> {
            binding.run {
                titleText.setTextAppearance(R.style.SumUpTextHeadline_4)

                superscriptTitleText.setTextAppearance(R.style.SumUpTextBody)
                superscriptTitleText.textSize = SUPERSCRIPT_TITLE_TEXT_SIZE
            }
        }
    }

    private fun handleHeaderBarStyle(typedArray: TypedArray) {
        // When the attribute is absent, the Navigational value is used. An integer that matches no
        // style makes first throw NoSuchElementException.
        typedArray.getInt(
            R.styleable.SumUpHeaderBar_sumupHeaderBarStyle,
            SumUpHeaderBarStyle.Navigational.getAttributeValue()
        ).let { attributeValue ->
            SumUpHeaderBarStyle.values().first { style ->
                style.getAttributeValue() == attributeValue
            }
        }.also(::setHeaderBarStyle)
    }

    private fun handleHeaderBarTitleSuperscriptTitleStyle(typedArray: TypedArray) {
        // This looks up the style the same way as the header bar style, with Normal as the default
        // when the attribute is absent.
        typedArray.getInt(
            R.styleable.SumUpHeaderBar_sumupHeaderBarTitleSuperscriptTitleStyle,
            SumUpHeaderBarTitleSuperscriptTitleStyle.Normal.getAttributeValue()
        ).let { attributeValue ->
            SumUpHeaderBarTitleSuperscriptTitleStyle.values.first { style ->
                style.getAttributeValue() == attributeValue
            }
        }.also(::setTitleSuperscriptTitleStyle)
    }

    private fun setHeaderBarStyle(headerBarStyle: SumUpHeaderBarStyle) {
        // Navigational and Closable share the single-icon path and differ only in the icon their
        // style supplies. BackToHome uses the chevron-and-home pair instead.
        when (headerBarStyle) {
            SumUpHeaderBarStyle.Navigational -> setUpPrimaryNavigationType(headerBarStyle.getNavigationIcon())
            SumUpHeaderBarStyle.Closable -> setUpPrimaryNavigationType(headerBarStyle.getNavigationIcon())
            SumUpHeaderBarStyle.BackToHome -> setUpSecondaryNavigationType(headerBarStyle.getNavigationIcon())
        }
    }

    /**
     * Hiding the chevron and home icons first keeps only one navigation control on screen when
     * switching from BackToHome.
     */
    private fun setUpPrimaryNavigationType(@DrawableRes navigationIcon: Int) {
        setBackToHomeVisibility(View.GONE)
        binding.navigationIcon.run {
            visibility = View.VISIBLE
            setImageResource(navigationIcon)
        }
    }

    /**
     * The home icon was already made visible by setBackToHomeVisibility above, so only its image
     * is set here.
     */
    private fun setUpSecondaryNavigationType(@DrawableRes navigationIcon: Int) {
        binding.navigationIcon.visibility = View.GONE
        setBackToHomeVisibility(View.VISIBLE)
        binding.homeNavigationIcon.run {
            setImageResource(navigationIcon)
        }
    }

    private fun setBackToHomeVisibility(visibility: Int) {
        binding.run {
            chevronNavigationIcon.visibility = visibility
            homeNavigationIcon.visibility = visibility
        }
    }

    /**
     * The height is always forced to exactly the theme's actionBarSize in pixels, whatever height
     * the parent offers, so the bar keeps one height whatever its content is.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpecSize = ViewUtils.obtainDimenAttributeValueInPx(context, R.attr.actionBarSize).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measureSpecSize, MeasureSpec.EXACTLY)
        )
    }

    private companion object {
        /**
         * The opacities are used as the action item's alpha. SUPERSCRIPT_TITLE_TEXT_SIZE is in sp,
         * because assigning textSize sets the size in scaled pixels.
         */
        const val ENABLED_OPACITY = 1.0F
        const val DISABLED_OPACITY = 0.38F
        const val SUPERSCRIPT_TITLE_TEXT_SIZE = 12.0F
    }
}
