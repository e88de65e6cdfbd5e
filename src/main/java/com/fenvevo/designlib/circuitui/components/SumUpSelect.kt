/*
 * A select field built as a vertical LinearLayout. It holds a label, two spinners that share one
 * adapter, a description and an alert line below. Every spinner setting goes through
 * applyToInputField, so both spinners are set up alike, and overlapAnchor only changes which one
 * is visible. When setItems is given a placeholder, it takes adapter position 0, and
 * selectedPosition and the listener shift indices by one to hide it. The field state and style
 * together choose backgrounds, enabled flags and end padding, and the state also decides whether
 * the alert or the description shows.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.doOnLayout
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupSelectBinding
import com.fenvevo.designlib.circuitui.extensions.gone
import com.fenvevo.designlib.circuitui.extensions.visible
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState.DEFAULT
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState.DISABLED
import com.fenvevo.designlib.circuitui.models.SumUpSelectFieldState.ERROR
import com.fenvevo.designlib.circuitui.models.SumUpSelectStyle
import com.fenvevo.designlib.circuitui.models.SumUpSelectStyle.NO_BORDER
import com.fenvevo.designlib.circuitui.models.SumUpSelectStyle.NORMAL
import com.fenvevo.designlib.circuitui.models.getSumUpSelectStateFromIndex
import com.fenvevo.designlib.circuitui.utils.ViewUtils
import kotlin.LazyThreadSafetyMode.NONE

class SumUpSelect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styleAttr: Int = 0
) : LinearLayout(context, attrs, styleAttr) {

    /**
     * Property initializers run before the init block, so the binding already exists when the
     * attribute-driven setters in init touch its views.
     */
    internal val binding = SumupSelectBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = SumUpSelectAdapter(context)
    /**
     * Resolves only the spinner with id select_input_field, not the overlap-anchor spinner,
     * whichever of the two is visible.
     */
    val inputField: AppCompatSpinner by lazy(NONE) { findViewById<AppCompatSpinner>(R.id.select_input_field) }

    /**
     * A null or blank value hides the label view, but the raw value is still stored in the field.
     */
    var label: String? = null
        set(value) {
            val labelText = value.orEmpty()
            binding.label.apply {
                if (labelText.isNotBlank()) {
                    visible()
                    text = labelText
                } else {
                    gone()
                }
            }
            field = value
        }

    /**
     * Setting this only swaps which spinner is visible, because both were already configured by
     * applyToInputField.
     */
    var overlapAnchor: Boolean = false
        set(value) {
            field = value
            setActiveInputField()
        }

    var description: String? = null
        set(value) {
            field = value
            binding.selectDescription.text = value.orEmpty()
            refreshBottomLabelVisibility()
        }

    var alert: String? = null
        set(value) {
            field = value
            binding.selectAlert.text = value.orEmpty()
            refreshBottomLabelVisibility()
        }

    /**
     * Re-applies the current state so the background is chosen again for the new style.
     */
    var style: SumUpSelectStyle = NORMAL
        set(value) {
            field = value
            setSelectFieldState(textFieldState)
        }

    /**
     * Declared before init, so it already holds DEFAULT when the style setter in init calls
     * setSelectFieldState.
     */
    private var textFieldState: SumUpSelectFieldState = DEFAULT
    private var adapterListener: ((Int) -> Unit)? = null
    private var placeholderValue: String? = null

    /**
     * A placeholder, when present, occupies adapter position 0 ahead of the real items.
     */
    private val hasEmptyItem: Boolean get() = placeholderValue != null

    init {
        orientation = VERTICAL

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SumUpSelect,
            styleAttr,
            0
        ).apply {
            try {
                label = getString(R.styleable.SumUpSelect_sumupSelectLabel)
                description = getString(R.styleable.SumUpSelect_sumupSelectDescription)
                alert = getString(R.styleable.SumUpSelect_sumupSelectAlert)
                // The attribute is used directly as an enum ordinal, defaulting to NORMAL_STYLE;
                // an integer outside the range of SumUpSelectStyle.values() throws.
                style = SumUpSelectStyle.values()[
                    getInteger(
                        R.styleable.SumUpSelect_sumupSelectStyle,
                        NORMAL_STYLE
                    )
                ]
                overlapAnchor = getBoolean(
                    R.styleable.SumUpSelect_sumupSelectOverlapAnchor,
                    false
                )
                // Applied after style so the background drawable picked for the state matches the
                // style read above.
                setSelectFieldState(
                    getSumUpSelectStateFromIndex(
                        getInt(
                            R.styleable.SumUpSelect_sumupSelectFieldState,
                            0
                        )
                    )
                )
            } finally {
                // In finally so the TypedArray is released even if reading an attribute throws.
                recycle()
            }
        }

        applyToInputField { spinner ->
            spinner.adapter = adapter
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Stores the raw adapter position, which the selectedPosition getter later
                    // converts back.
                    adapter.selectedItem = position
                    // With a placeholder, adapter position 2 reaches the listener as 1, and the
                    // placeholder itself at position 0 arrives as -1.
                    adapterListener?.invoke(position - if (hasEmptyItem) 1 else 0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

            // Mark the field as selected as soon as it is touched
            spinner.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    v.isSelected = true
                }
                // Returning false leaves the event unconsumed, so the spinner still handles the
                // touch and opens its dropdown.
                false
            }
        }

        applyToInputField { spinner ->
            doOnLayout {
                // doOnLayout waits until this view has a measured width, then sizes the dropdown
                // to the whole select rather than to the spinner alone.
                spinner.dropDownWidth = width
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // The dropdown is closed again, so the field is no longer selected
            applyToInputField {
                // Clears the flag set by the touch listener on both spinners.
                it.isSelected = false
            }
        }
    }

    /**
     * @param newItems Possible options to be selected
     * @param placeholderValue Optional value to be displayed initially to indicate additional action is required.
     * @return Unit
     */
    fun setItems(newItems: List<String>, placeholderValue: String? = null) {
        // Stored before the adapter is filled so hasEmptyItem already matches the new list when
        // selections are offset.
        this.placeholderValue = placeholderValue
        adapter.setItems(newItems, placeholderValue)
        applyToInputField {
            // Resets the selection to adapter position 0, which is the placeholder if one was
            // given, otherwise the first item.
            it.setSelection(0)
        }
    }

    /**
     * Gets or sets the currently selected item index.
     * The index of the first item in the list is 0, also when a placeholder value is shown.
     */
    var selectedPosition: Int
        get() = adapter.selectedItem - if (hasEmptyItem) 1 else 0
        set(value) {
            applyToInputField {
                it.setSelection(value + if (hasEmptyItem) 1 else 0)
            }
        }

    val itemsCount get() = adapter.count

    /**
     * Sets a callback to receive the selected option.
     * The value passed is the index of the option selected.
     */
    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.adapterListener = listener
    }

    /**
     * The state is stored even for values without a branch here, because
     * refreshBottomLabelVisibility reads it.
     */
    fun setSelectFieldState(state: SumUpSelectFieldState) {
        textFieldState = state

        when (state) {
            // ERROR looks the same as DEFAULT in this method; it differs only in
            // refreshBottomLabelVisibility, which shows the alert instead of the description.
            DEFAULT, ERROR -> {
                isEnabled = true
                applyToInputField {
                    it.background = getEnabledTextFieldBackground()
                    it.isFocusable = true
                    it.isEnabled = true
                    // Enabled spinners keep the dropdown extra-width dimension as end padding, and
                    // disabled ones drop it to zero.
                    it.setEndPadding(true)
                }
                binding.label.isEnabled = true
                binding.selectDescription.isEnabled = true
                binding.selectAlert.isEnabled = true
            }
            DISABLED -> {
                isEnabled = false
                applyToInputField {
                    it.background = getDisabledTextFieldBackground()
                    it.isFocusable = false
                    it.isEnabled = false
                    it.setEndPadding(false)
                }
                binding.label.isEnabled = false
                binding.selectDescription.isEnabled = false
                binding.selectAlert.isEnabled = false
            }
            else -> {
                // other states keep the current appearance
            }
        }

        refreshBottomLabelVisibility()
    }

    private fun refreshBottomLabelVisibility() {
        val alertText = alert
        // The alert replaces the description only in ERROR state with a non-blank alert; otherwise
        // the alert is hidden and the description shows if it has text.
        if (textFieldState == ERROR && !alertText.isNullOrBlank()) {
            binding.selectAlert.visible()
            binding.selectDescription.gone()
        } else {
            binding.selectAlert.gone()
            val descriptionText = description
            if (descriptionText.isNullOrBlank()) {
                binding.selectDescription.gone()
            } else {
                binding.selectDescription.visible()
            }
        }
    }

    private fun getEnabledTextFieldBackground() = when (style) {
        NO_BORDER -> ViewUtils.getDrawable(
            context,
            R.drawable.sumup_select_field_no_border_background
        )
        else -> ViewUtils.getDrawable(
            context,
            R.drawable.sumup_select_field_background
        )
    }

    /**
     * A disabled NO_BORDER field gets no background at all.
     */
    private fun getDisabledTextFieldBackground() = when (style) {
        NO_BORDER -> {
            null
        }
        else -> ViewUtils.getDrawable(
            context,
            R.drawable.sumup_disabled_text_field_background
        )
    }

    private fun setActiveInputField() {
        // Exactly one of the two spinners is visible after this runs, and init always calls it
        // through the overlapAnchor setter.
        binding.selectInputField.visibility = if (overlapAnchor) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.selectInputFieldOverlapAnchor.visibility = if (overlapAnchor) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyToInputField(block: (AppCompatSpinner) -> Unit) {
        // Both spinners receive every change, so they stay in step whichever one overlapAnchor
        // shows.
        block(binding.selectInputField)
        block(binding.selectInputFieldOverlapAnchor)
    }

    private fun AppCompatSpinner.setEndPadding(isEnabledState: Boolean) {
        val dropdownPadding =
            resources.getDimensionPixelSize(R.dimen.sumup_select_dropdown_extra_minimum_width)

        val finalPadding = if (isEnabledState) dropdownPadding else 0

        // Only the end padding changes; start, top and bottom keep their current values, and
        // relative padding keeps RTL layouts correct.
        setPaddingRelative(paddingStart, paddingTop, finalPadding, paddingBottom)
    }

    companion object {

        /**
         * Ordinal 0 of SumUpSelectStyle, used as the fallback when the style attribute is absent.
         */
        private const val NORMAL_STYLE = 0
    }
}
