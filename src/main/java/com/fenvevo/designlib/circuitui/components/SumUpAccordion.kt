/*
 * A vertical accordion view with three parts: a header row on top, a
 * SumUpAccordionExpandableLayout below it, and an optional divider at the bottom. Every child
 * added from outside is placed inside the expandable layout. The expand, collapse and toggle calls
 * are all passed on to that container. The container reports each new state through two callbacks:
 * one turns the header's trailing chevron, and the other is onStateChange. XML attributes are read
 * once at the end of init, after the header and container are attached, and they set the initial
 * state without animation.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupAccordionHeaderBinding
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.visible

public class SumUpAccordion @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without a parent; init attaches it as this layout's first child.
     */
    public val header: SumupAccordionHeaderBinding = SumupAccordionHeaderBinding.inflate(LayoutInflater.from(context))
    private val expandableContainer = SumUpAccordionExpandableLayout(context)
    private val bottomDivider: View
    /**
     * addView reads this list, so it must be assigned before the first addView call in init.
     */
    private val staticLayoutsList: List<View>

    /**
     * The getter always asks the container, so the backing field is only written. Setting the
     * value applies the state at once, with no animation.
     */
    public var isExpanded: Boolean = false
        get() = expandableContainer.isExpanded
        set(value) {
            field = value
            if (value) expand(animated = false) else collapse(animated = false)
        }

    /**
     * The divider is detached from any parent first, so setting true twice does not add it twice.
     * It is appended last, so it sits below the container.
     */
    public var showBottomDivider: Boolean = true
        set(value) {
            field = value
            if (value) {
                (bottomDivider.parent as? ViewGroup)?.removeView(bottomDivider)
                addView(bottomDivider)
            } else {
                removeView(bottomDivider)
            }
        }

    /**
     * The container holds the real listener; the default no-op stays here until a value is
     * assigned.
     */
    public var onStateChange: (Boolean) -> Unit = {}
        set(value) {
            field = value
            expandableContainer.setOnExpanded(value)
        }

    /**
     * Stays true until the first header click. While it is true, expanding snaps the chevron to
     * -180 degrees instead of animating it, so the state set from XML shows no motion.
     */
    private var isDefaultState: Boolean = true

    init {
        orientation = VERTICAL

        bottomDivider = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(
                R.dimen.sumup_accordion_divider_height))
            background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.sumup_underline_background,
                context.theme,
            )
        }

        staticLayoutsList = listOf(header.root, expandableContainer, bottomDivider)
        addView(header.root)
        addView(expandableContainer)

        // Only user clicks clear the default-state flag; toggle calls from code leave it
        // unchanged.
        header.root.setOnClickListener {
            isDefaultState = false
            toggle()
        }

        setChevronRotation()

        // defStyleAttr and defStyleRes are passed as 0, so only the XML attributes and the theme
        // supply values.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SumUpAccordion,
            0,
            0,
        ).apply {
            handleAttributes(this)
        }
    }

    @JvmOverloads
    public fun toggle(animated: Boolean = true) {
        expandableContainer.toggle(animated)
    }

    @JvmOverloads
    public fun expand(animated: Boolean = true) {
        expandableContainer.expand(animated)
    }

    @JvmOverloads
    public fun collapse(animated: Boolean = true) {
        expandableContainer.collapse(animated)
    }

    public fun setLabel(value: CharSequence) {
        header.label.text = value
        header.label.visible()
    }

    public fun setLeadingIcon(@DrawableRes value: Int) {
        // A 0 resource leaves the icon's image and visibility as they were.
        if (value != 0) {
            header.leadingIcon.setImageResource(value)
            header.leadingIcon.visible()
        }
    }

    // Only the header, container and divider belong to this layout; other children go into the expandable part
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Example: a TextView declared in XML inside this accordion fails the identity check and
        // goes into the container at the same index.
        if (child in staticLayoutsList) {
            super.addView(child, index, params)
        } else {
            expandableContainer.addView(child, index, params)
        }
    }

    private fun setChevronRotation() {
        expandableContainer.setOnChevronDrawableResChange { isExpanded ->
            if (isExpanded) {
                if (isDefaultState) {
                    // Set directly instead of animated, so the first expand happens without
                    // visible motion.
                    header.trailingIcon.rotation = -180F
                } else {
                    header.trailingIcon.animate()
                        .rotation(-180F)
                        .setDuration(300L)
                        .start()
                }
            } else {
                // Collapsing always animates, whatever the default-state flag says.
                header.trailingIcon.animate()
                    .rotation(0F)
                    .setDuration(300L)
                    .start()
            }
        }
    }

    /**
     * recycle comes last, and the TypedArray must not be read after it. Expansion is applied after
     * the divider is set.
     */
    private fun handleAttributes(attributes: TypedArray) {
        setLeadingIcon(attributes)
        setTitle(attributes)
        setLabel(attributes)
        setBottomDivider(attributes)
        setExpanded(attributes)
        attributes.recycle()
    }

    private fun setLeadingIcon(attributes: TypedArray) {
        val resourceIdValue = TypedValue()
        // If the attribute is missing, resourceId stays Resources.ID_NULL, so the icon is hidden.
        attributes.getValue(R.styleable.SumUpAccordion_sumupAccordionLeadingIcon, resourceIdValue)
        val resourceId = resourceIdValue.resourceId

        if (resourceId == Resources.ID_NULL) {
            header.leadingIcon.gone()
        } else {
            setLeadingIcon(resourceId)
        }
    }

    private fun setTitle(attributes: TypedArray) {
        val value = attributes.getString(R.styleable.SumUpAccordion_sumupAccordionTitle)
        // A missing or blank title keeps the text from the header layout.
        if (!value.isNullOrBlank()) {
            header.title.text = value
        }
    }

    private fun setLabel(attributes: TypedArray) {
        val value = attributes.getString(R.styleable.SumUpAccordion_sumupAccordionLabel)
        if (!value.isNullOrBlank()) {
            setLabel(value)
        }
    }

    private fun setBottomDivider(attributes: TypedArray) {
        showBottomDivider = attributes.getBoolean(
            R.styleable.SumUpAccordion_sumupAccordionShowBottomDivider,
            true
        )
    }

    private fun setExpanded(attributes: TypedArray) {
        // The isExpanded setter applies this without animation; the chevron snaps when expanded
        // because isDefaultState is still true.
        isExpanded = attributes.getBoolean(R.styleable.SumUpAccordion_sumupIsExpanded, false)
    }
}
