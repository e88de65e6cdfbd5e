package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.fenvevo.designlib.circuitui.R

/**
 * SumUpSelector presents multiple options to the user
 * supporting single select and multi select
 */
@Suppress("UNUSED")
class SumUpSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Represents the different types of Selectors
     * Single Select: only one option can be active/selected
     * Multi Select: several options can be active/selected
     */
    enum class Type {
        /**
         * Single Select: only one option can be active/selected
         */
        SINGLE_SELECT,

        /**
         * Multi Select: several options can be active/selected
         */
        MULTI_SELECT
    }

    /**
     * Represents the different states of a Selector item
     * Default: Selector item has normal background
     * Disabled: Selector item has greyed out background and text
     * Active: Selector item is the currently selected item
     */
    enum class State {
        /**
         * Default: normal look
         */
        Default,

        /**
         * Disabled: greyed out look
         */
        Disabled,

        /**
         * Active: currently selected Item
         */
        Active
    }

    /**
     * The data model of a Selector item
     *
     * @param text Display text of item
     * @param state Item's current state
     */
    data class Model(val text: String, val state: State = State.Default)

    /**
     * Resolved once at construction from dimension resources; the three widths below are pixel
     * sizes turned into Float because Chip stroke and corner setters take floats.
     */
    private val innerSpacing = resources.getDimensionPixelSize(R.dimen.sumup_selector_inner_spacing)
    private val borderWidth: Float = resources.getDimensionPixelSize(R.dimen.sumup_selector_border_default_width).toFloat()
    private val selectedBorderWidth: Float = resources.getDimensionPixelSize(R.dimen.sumup_selector_border_active_width).toFloat()
    private val borderRadius: Float = resources.getDimensionPixelSize(R.dimen.sumup_selector_border_radius_width).toFloat()

    /**
     * Event for when user's selection of items changed
     * Provides the positions of the selected items within the list
     * 0-based indexing
     *
     * Use this to update the UI
     */
    var onSelectionChanged: (List<Int>) -> Unit = {}

    /**
     * Sets type of Selector: Single or Multi Selection
     */
    var type: Type = Type.SINGLE_SELECT

    /**
     * Specifies if items should wrap horizontally or not
     */
    var wrapContentHorizontally: Boolean = false

    /**
     * Reads the XML attributes once; changing type or wrapContentHorizontally later affects only
     * the next setItems call for wrapping, while type is read on every click.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.SumUpSelector, defStyleAttr, 0).apply {
            // The attribute integer is used as an ordinal into Type, so it must be 0 or 1; any
            // other value throws ArrayIndexOutOfBounds.
            type = Type.values()[getInteger(R.styleable.SumUpSelector_sumupSelectorType, Type.SINGLE_SELECT.ordinal)]
            wrapContentHorizontally = getBoolean(R.styleable.SumUpSelector_sumupSelectorWrapHorizontally, false)
            recycle()
        }
    }

    /**
     * Sets list of provided Selector Items
     *
     * Clears existing items if necessary
     *
     * @param items Replace existing items with provided ones
     */
    fun setItems(items: List<Model>) {
        // Every call rebuilds all chips, so earlier checked states are lost unless passed again as
        // State.Active.
        removeAllViews()

        items.forEachIndexed { index, item ->
            val selector = LayoutInflater.from(context).inflate(R.layout.sumup_selector_item, this, false) as Chip
            selector.text = item.text
            selector.setTextAppearanceResource(R.style.SumUpTextBody_1)
            // Only State.Disabled turns the chip off; Active and Default both stay enabled.
            selector.isEnabled = item.state != State.Disabled
            selector.isCheckable = true
            selector.chipIcon = null
            selector.textAlignment = View.TEXT_ALIGNMENT_CENTER
            selector.chipStrokeWidth = borderWidth
            selector.chipCornerRadius = borderRadius

            // By the time the click listener runs the chip has already toggled its own checked
            // state, so selectItem only adjusts borders and, for single select, unchecks the
            // others.
            selector.setOnClickListener {
                selectItem(index)
                // Positions are child indexes, which match item indexes because every item adds
                // exactly one child in order; e.g. chips 0 and 2 checked gives [0, 2].
                onSelectionChanged(children.filter { (it as Chip).isChecked }.map { indexOfChild(it) }.toList())
            }

            val params = if (wrapContentHorizontally) {
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            } else {
                // Zero width with weight 1 shares the row equally among all chips.
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            }
            // Spacing goes only between chips, so the last chip has no end margin; an empty list
            // adds nothing.
            if (index < items.lastIndex) {
                params.marginEnd = innerSpacing
            }

            // select() runs before addView, and for single select several Active models all stay
            // checked until the first click.
            if (item.state == State.Active) {
                selector.select()
            }
            addView(selector, params)
        }
    }

    private fun selectItem(position: Int) {
        when (type) {
            // Clicking an already checked chip in single select keeps it checked, since the
            // clicked position is always re-selected.
            Type.SINGLE_SELECT -> onEachChipAfterClick { index, chip ->
                if (index == position) chip.select() else chip.deselect()
            }
            Type.MULTI_SELECT -> onEachChipAfterClick { _, chip ->
                chip.chipStrokeWidth = if (chip.isChecked) selectedBorderWidth else borderWidth
            }
        }
    }

    /**
     * Assumes every child is a Chip; any other child view makes the cast throw.
     */
    private fun onEachChipAfterClick(action: (Int, Chip) -> Unit) {
        for (i in 0 until childCount) {
            val child: Chip = getChildAt(i) as Chip
            action(i, child)
        }
    }

    private fun Chip.deselect() {
        isChecked = false
        this.chipStrokeWidth = borderWidth
    }

    private fun Chip.select() {
        isChecked = true
        this.chipStrokeWidth = selectedBorderWidth
    }
}
