package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.fenvevo.android.logging.Log
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.invisible
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpListItemInsetTrailingVisibility
import com.fenvevo.designlib.circuitui.models.SumUpListItemStates
import com.fenvevo.designlib.circuitui.models.SumUpListItemStyle
import com.fenvevo.designlib.circuitui.models.SumUpMultilineContentStyle
import com.fenvevo.designlib.circuitui.models.SumUpStatusStyle
import com.fenvevo.designlib.circuitui.utils.ViewUtils

/**
 * A multi-line navigation list item.
 *
 *  Also supports a leading radio-button instead of the icon. Like in lists where
 *  the user is allowed to select from multiple options.
 */
public class SumUpMultiLineNavigationListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_title) }
    private val labelView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_label) }
    private val detailView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_detail) }
    private val descriptionView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_description) }
    val iconView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.item_icon) }
    private val chevron by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.navigation_caret) }
    private val secondaryImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.secondary_image) }

    private val statusPill by lazy(LazyThreadSafetyMode.NONE) { findViewById<SumUpStatusPill>(R.id.status_pill) }
    val statusPillEnd by lazy(LazyThreadSafetyMode.NONE) { findViewById<SumUpStatusPill>(R.id.status_pill_end) }
    private val statusLine by lazy(LazyThreadSafetyMode.NONE) { findViewById<SumUpStatusLine>(R.id.status_line) }
    private val divider by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.divider) }

    val radioButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<RadioButton>(R.id.radio_button) }

    private val secondLineContentSeparator by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.second_line_content_separator)
    }

    private var isMultilineDescription = false

    init {
        inflate(context, R.layout.sumup_multi_line_navigation_list_item, this)
        val typedAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SumUpMultiLineNavigationListItem,
            defStyleAttr,
            0,
        )
        // Order matters: setLabel runs before inflateTrailing so setTrailingVisibility sees the
        // final label, setupIcon runs before setUpRadioButton so a visible icon suppresses the
        // radio button, and setUpStatusPill runs before setupStatusLine so a status line set from
        // attributes can show again after the pill hid it.
        setUpInternalComponents(typedAttributes)
        isClickable = true
        isFocusable = true
        setPadding(0, 0, 0, 0)
    }

    private fun setUpInternalComponents(typedAttributes: TypedArray) {
        typedAttributes.run {
            try {
                setListItemStyle(this)
                setTitle(getString(R.styleable.SumUpMultiLineNavigationListItem_sumupTitle))
                setLabel(getString(R.styleable.SumUpMultiLineNavigationListItem_sumupLabel))
                setDetail(getString(R.styleable.SumUpMultiLineNavigationListItem_sumupDetail))
                setDescription(getString(R.styleable.SumUpMultiLineNavigationListItem_sumupDescription))
                setMultilineDescription(getBoolean(R.styleable.SumUpMultiLineNavigationListItem_sumupMultilineDescription, false))
                setupIcon(this)
                setupSecondaryImage(this)
                setUpStatusPill(this)
                setUpStatusPillEnd(this)
                setupStatusLine(this)
                inflateTrailing(this)
                setUpListItemState(this)
                setUpRadioButton(this)
                setUpContentStyle(this)
            } finally {
                // The TypedArray is recycled even if a setter throws, so it must not be read after
                // this block.
                recycle()
            }
        }
    }

    private fun setUpContentStyle(attributes: TypedArray) {
        // An attribute value that matches no entry makes the lookup yield null, and PAIR is used.
        val contentStyle = attributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupMultilineContentStyle,
            SumUpMultilineContentStyle.PAIR.attributeValue,
        )

        val multilineContentStyle = SumUpMultilineContentStyle.values()
            .firstOrNull { it.attributeValue == contentStyle }

        setContentStyle(multilineContentStyle ?: SumUpMultilineContentStyle.PAIR)
    }

    private fun setListItemStyle(attributes: TypedArray) {
        val listItemStyle = attributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupListItemStyle,
            SumUpListItemStyle.Plain.attributeValue,
        )
        // first() throws when the attribute holds a value that matches no SumUpListItemStyle
        // entry.
        setStyle(SumUpListItemStyle.values().first { it.attributeValue == listItemStyle })
    }

    private fun setStyle(sumUpListItemStyle: SumUpListItemStyle) {
        setBackgroundResource(sumUpListItemStyle.background)
        // The Inset style hides the divider; every other style shows it.
        if (sumUpListItemStyle == SumUpListItemStyle.Inset) divider.gone() else divider.visible()
    }

    private fun setupIcon(attributes: TypedArray) {
        val icon = TypedValue()
        // resourceId stays 0 when the attribute is unset, which setIcon treats as "hide the icon".
        attributes.getValue(R.styleable.SumUpMultiLineNavigationListItem_sumupIcon, icon)
        setIcon(icon.resourceId)
    }

    private fun setupSecondaryImage(attributes: TypedArray) {
        val secondaryImage = TypedValue()
        attributes.getValue(R.styleable.SumUpMultiLineNavigationListItem_sumupSecondaryImage, secondaryImage)
        setSecondaryImage(secondaryImage.resourceId)
    }

    private fun setUpStatusPill(attributes: TypedArray) {
        val statusPillText = attributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusPillText)
        val sumUpStatusStyle = attributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue,
        )
        // The same sumupStatusStyle attribute styles the start pill, the end pill and the status
        // line.
        setStatusPill(statusPillText, SumUpStatusStyle.values().first { it.attributeValue == sumUpStatusStyle })
    }

    private fun setUpStatusPillEnd(attributes: TypedArray) {
        val statusPillEndText = attributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusPillEndText)
        val sumUpStatusStyle = attributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue,
        )
        setStatusPillEnd(statusPillEndText, SumUpStatusStyle.values().first { it.attributeValue == sumUpStatusStyle })
    }

    private fun setupStatusLine(attributes: TypedArray) {
        val statusLineText = attributes.getString(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusLineText)
        // -1 acts as "no icon": it matches no Icon entry, so icon is null and setStatusLine keeps
        // the status line's current icon.
        val statusIcon = attributes.getInt(R.styleable.SumUpMultiLineNavigationListItem_sumupStatusLineIcon, -1)
        val icon = SumUpStatusLine.Icon.values().firstOrNull { it.attributeValue == statusIcon }
        val statusStyle = attributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupStatusStyle,
            SumUpStatusStyle.Neutral.attributeValue,
        )
        // An unknown style value skips setStatusLine entirely, leaving the status line as it was.
        SumUpStatusStyle.values().firstOrNull { it.attributeValue == statusStyle }?.let {
            setStatusLine(statusLineText, icon, it)
        }
    }

    private fun inflateTrailing(typedAttributes: TypedArray) {
        val trailingVisibility = typedAttributes.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupListItemTrailingVisibility,
            SumUpListItemInsetTrailingVisibility.VISIBLE.attributeValue,
        )
        // first() throws NoSuchElementException when the attribute holds a value no
        // SumUpListItemInsetTrailingVisibility entry matches; the default applies only when the
        // attribute is absent.
        setTrailingVisibility(SumUpListItemInsetTrailingVisibility.values().first { it.attributeValue == trailingVisibility }.isVisible)
    }

    /**
     * Either shows a navigation caret (when [isVisible] is true and there is no value for the label)
     * or shows the label value (when the [isVisible] is true and there IS A value for the label)
     * and (if the label is not empty) shows the detail value.
     *
     * When [isVisible] is false, just hides everything.
     */
    public fun setTrailingVisibility(isVisible: Boolean) {
        // The label text, not its visibility, picks which trailing view is toggled; an empty label
        // leaves labelView and detailView untouched.
        if (labelView.text.isNullOrEmpty()) {
            chevron.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            labelView.visibility = if (isVisible) View.VISIBLE else View.GONE
            // Detail shows only when trailing is visible and it has text, e.g. label "5" with
            // empty detail shows the label alone.
            detailView.visibility = if (isVisible && !detailView.text.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun setUpListItemState(typedArray: TypedArray) {
        val sumUpListItemState = typedArray.getInt(
            R.styleable.SumUpMultiLineNavigationListItem_sumupListItemState,
            SumUpListItemStates.Default.attributeValue,
        )
        setListItemState(SumUpListItemStates.values().first { it.attributeValue == sumUpListItemState })
    }

    private fun setListItemState(sumUpListItemStates: SumUpListItemStates) {
        // The state is looked up again by its index before matching; states other than Selected
        // and Default leave isSelected unchanged.
        when (SumUpListItemStates.getStateFromIndex(sumUpListItemStates.attributeValue)) {
            SumUpListItemStates.Selected -> setItemSelected(true)
            SumUpListItemStates.Default -> setItemSelected(false)
            else -> Unit
        }
    }

    /**
     * Sets whether this component is in the selected state.
     */
    public fun setItemSelected(selected: Boolean) {
        isSelected = selected
    }

    private fun setUpRadioButton(typedAttributes: TypedArray) {
        // The radio button appears only when the attribute asks for it and no icon became visible
        // during setupIcon.
        if (typedAttributes.getBoolean(
                R.styleable.SumUpMultiLineNavigationListItem_sumupLeadingRadioButton,
                false,
            ) &&
            iconView.visibility != View.VISIBLE
        ) {
            radioButton.visible()
            // This replaces any earlier click listener on the whole item; tapping anywhere toggles
            // the radio button.
            setOnClickListener { radioButton.isChecked = !radioButton.isChecked }
        } else {
            radioButton.gone()
        }
    }

    /**
     * Sets the icon on the leading side.
     * If [iconResId] is 0 then will hide the leading icon view.
     * If the radio button is visible then the leading icon view is hidden.
     */
    public fun setIcon(@DrawableRes iconResId: Int) {
        // While the radio button is visible, the icon stays hidden whatever resource is passed.
        if (radioButton.visibility == View.VISIBLE || iconResId == 0) {
            iconView.gone()
        } else {
            iconView.setImageResource(iconResId)
            iconView.visible()
        }
    }

    /**
     * Sets the icon on the leading side.
     * If [drawable] is null then will hide the leading icon view.
     * If the radio button is visible then the leading icon view is hidden.
     */
    public fun setIcon(drawable: Drawable?) {
        if (radioButton.visibility == View.VISIBLE || drawable == null) {
            iconView.gone()
        } else {
            iconView.setImageDrawable(drawable)
            iconView.visible()
        }
    }

    /**
     * Set the tint color for the icon.
     */
    public fun setIconTint(@ColorInt contentColor: Int) {
        // Tints the drawable currently set, so call this after setIcon; a later setIcon replaces
        // the tinted drawable.
        iconView.setImageDrawable(
            ViewUtils.getDrawableWithColorStateList(
                iconView.context,
                iconView.drawable,
                contentColor,
            ),
        )
    }

    /**
     * Sets the secondary image.
     * If [drawable] is 0 then will hide the secondary image view.
     */
    public fun setSecondaryImage(@DrawableRes drawable: Int) {
        // Resource 0 clears the image before the view is hidden.
        secondaryImageView.setImageResource(drawable)
        if (drawable == 0) {
            secondaryImageView.gone()
        } else {
            Log.d(
                "SumUpMultiLineNavigationListItem",
                "Setting secondary image and hiding status pill. Both can't be shown simultaneously.",
            )
            secondaryImageView.visible()
        }
    }

    /**
     * Sets the secondary image.
     * If [drawable] is null then will hide the secondary image view.
     */
    public fun setSecondaryImage(drawable: Drawable?) {
        secondaryImageView.setImageDrawable(drawable)
        if (drawable == null) {
            secondaryImageView.gone()
        } else {
            Log.d(
                "SumUpMultiLineNavigationListItem",
                "Setting secondary image and hiding status pill. Both can't be shown simultaneously.",
            )
            secondaryImageView.visible()
        }
    }

    /**
     * Sets the toggle status pill view and its text, if text is not null.
     * When this method is used, the title view will occupy 2 max lines.
     * This view hides the status line view, if it's being shown.
     */
    public fun setStatusPill(
        statusText: CharSequence?,
        statusStyle: SumUpStatusStyle = SumUpStatusStyle.Neutral,
    ) {
        statusPill.apply {
            // A null text hides the pill; an empty but non-null text still shows it.
            text = statusText
            setStyle(statusStyle)
            // Showing the pill hides the status line and the separator and allows the title two
            // lines; hiding the pill restores neither.
            if (statusText == null) gone() else setStatusPillVisibility()
        }

        updateSecondLineContentSeparatorVisibility()
    }

    /**
     * Sets the toggle status pill end view and its text, if text is not null.
     */
    public fun setStatusPillEnd(
        statusText: CharSequence?,
        statusStyle: SumUpStatusStyle = SumUpStatusStyle.Neutral,
    ) {
        statusPillEnd.apply {
            text = statusText
            setStyle(statusStyle)
            // Unlike the start pill, the end pill does not affect the status line or the title
            // line count.
            visibility = if (statusText == null) View.GONE else View.VISIBLE
        }

        updateSecondLineContentSeparatorVisibility()
    }

    /**
     * Sets the status pill visibility to visible.
     */
    private fun setStatusPillVisibility() {
        statusPill.visible()
        statusLine.gone()
        secondLineContentSeparator.gone()
        setTitleAsDoubleLine()
    }

    /**
     * This method set the title of component with two max lines.
     * It will be used if the status pill is set.
     */
    fun setTitleAsDoubleLine() {
        // Nothing here sets maxLines back, so the title keeps two lines after the pill is hidden.
        titleView.maxLines = 2
    }

    /**
     * Sets the status line text with the text and style, if text is not null.
     * If icon is given it will be set, otherwise the previously set icon will apply.
     */
    public fun setStatusLine(
        text: CharSequence?,
        icon: SumUpStatusLine.Icon?,
        style: SumUpStatusStyle = SumUpStatusStyle.Neutral,
    ) {
        statusLine.apply {
            setText(text)
            setStyle(style)
            if (text == null) {
                // A null text also clears the icon, so a later call with text but no icon shows no
                // icon.
                setIcon(null)
                gone()
                secondLineContentSeparator.gone()
            } else {
                visible()
                // A null icon keeps whatever icon was set before.
                icon?.let { setIcon(it) }
            }
        }

        updateSecondLineContentSeparatorVisibility()
    }

    /**
     * Sets the label view and shows it if the value is not null, otherwise hides it.
     * Also, it will hide the navigation caret accordingly if the [label] is not empty.
     */
    public fun setLabel(label: CharSequence?) {
        labelView.text = label
        val isEmpty = label.isNullOrEmpty()
        labelView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // An empty label shows the caret even when trailing was hidden through
        // setTrailingVisibility(false).
        chevron.visibility = if (!isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Sets the detail text view and shows it if the value is not null, otherwise hides it.
     */
    public fun setDetail(detail: CharSequence?) {
        detailView.text = detail
        // Both null and empty detail hide the view.
        detailView.visibility = detail?.takeIf { it.isNotEmpty() }?.let { View.VISIBLE } ?: View.GONE
    }

    /**
     * Sets the title text view.
     */
    public fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Sets the description view and shows it if the value is not null, otherwise hides it.
     */
    public fun setDescription(description: CharSequence?) {
        descriptionView.apply {
            text = description
            // A null description keeps its space as INVISIBLE; an empty string stays VISIBLE.
            if (description == null) invisible() else visible()
        }

        updateSecondLineContentSeparatorVisibility()
    }

    /**
     * Shows the divider (bottom line) if the value is true, otherwise hides it.
     */
    public fun setDividerVisibility(showDivider: Boolean) {
        // Hidden as INVISIBLE, so the divider still takes up its height.
        if (showDivider) divider.visible() else divider.invisible()
    }

    /**
     * Shows the divide as the start to end of the item if the value is true, otherwise will adjust
     * it to show only under the text.
     */
    public fun setDividerLast(isVisible: Boolean) {
        val set = ConstraintSet()
        // The constraints are cloned from the current layout so only the divider's start anchor
        // changes.
        set.clone(this)
        // The old START constraint is cleared first so the divider is not anchored twice.
        set.clear(R.id.divider, ConstraintSet.START)
        if (isVisible) {
            set.connect(R.id.divider, ConstraintSet.START, this.id, ConstraintSet.START)
        } else {
            // Aligns the divider's start with the end of start_free_space, so it runs only under
            // the text.
            set.connect(R.id.divider, ConstraintSet.START, R.id.start_free_space, ConstraintSet.END)
        }
        set.applyTo(this)
    }

    public fun isMultilineDescription(): Boolean = isMultilineDescription

    /**
     * Sets the value of allowing the description to not be limited to one line with elipsis.
     */
    public fun setMultilineDescription(value: Boolean) {
        // Returning early on an unchanged value avoids a needless relayout; the field starts
        // false, so false from attributes changes nothing.
        if (this.isMultilineDescription == value) return

        this.isMultilineDescription = value
        descriptionView.run {
            if (value) {
                // The layout params are changed in place, so requestLayout is needed for the new
                // height to apply.
                layoutParams.height = LayoutParams.WRAP_CONTENT
                maxLines = Int.MAX_VALUE
                ellipsize = null
            } else {
                // A fixed height of one inner line plus a single line and END ellipsis keeps the
                // description to one truncated line.
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.sumup_list_item_inner_line_height)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            requestLayout()
        }
    }

    /**
     * Sets the content style for the item: whether the title will be the big text or the description.
     */
    public fun setContentStyle(style: SumUpMultilineContentStyle) {
        when (style) {
            SumUpMultilineContentStyle.PAIR -> {
                // setTextAppearance resets the text colour, so the title colour selector is
                // applied after it.
                titleView.setTextAppearance(R.style.SumUpTextBody_1)
                descriptionView.setTextAppearance(R.style.SumUpTextBody_2_Subtle)
                titleView.setTextColor(ContextCompat.getColorStateList(context, R.color.sumup_list_item_title_color_selector))
            }

            SumUpMultilineContentStyle.PAIR_INVERTED -> {
                // In the inverted style the title gets no colour selector, so it keeps the colour
                // from SumUpTextBody_2_Subtle.
                titleView.run { setTextAppearance(R.style.SumUpTextBody_2_Subtle) }
                descriptionView.run {
                    setTextAppearance(R.style.SumUpTextBody_1)
                    setTextColor(
                        ContextCompat.getColorStateList(
                            this@SumUpMultiLineNavigationListItem.context,
                            R.color.sumup_list_item_title_color_selector,
                        ),
                    )
                }
            }

            else -> Unit
        }
    }

    private fun updateSecondLineContentSeparatorVisibility() {
        // The separator shows only when both the description and the status line have non-blank
        // text and the status line is shown (the pill hides it).
        if (descriptionView.text.isNullOrBlank() || statusLine.text.isBlank() || statusLine.visibility != View.VISIBLE) {
            secondLineContentSeparator.gone()
        } else {
            secondLineContentSeparator.visible()
        }
    }
}
