package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.utils.ViewUtils

/**
 * The rows of SumUpSelect's spinner: an optional placeholder row (row 0, subtle text) followed by
 * the options. [selectedItem] is the adapter row last selected; the dropdown highlights it.
 */
class SumUpSelectAdapter(private val context: Context) : BaseAdapter() {

    private var items: List<String> = emptyList()
    private var placeholder: String? = null

    /**
     * Counts adapter rows, so when a placeholder is set, 0 is the placeholder and the first option
     * is 1.
     */
    var selectedItem: Int = 0

    fun setItems(newItems: List<String>, placeholderValue: String?) {
        items = newItems
        placeholder = placeholderValue
        notifyDataSetChanged()
    }

    /**
     * With a placeholder the count has one extra row, e.g. three options plus a placeholder give
     * four rows.
     */
    override fun getCount(): Int = items.size + if (placeholder != null) 1 else 0

    /**
     * With a placeholder, row 0 is the placeholder and row n is items[n - 1]. Without one, rows
     * map straight to items. A row past the end throws.
     */
    override fun getItem(position: Int): String =
        placeholder?.let { if (position == 0) it else items[position - 1] } ?: items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        bindRow(position, convertView, isDropDown = false)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        bindRow(position, convertView, isDropDown = true)

    private fun bindRow(position: Int, convertView: View?, isDropDown: Boolean): TextView {
        // Only a newly created row gets its size, padding and background. Style, colour, text and
        // selection are set on every bind, because a recycled row may have shown a different kind
        // of row.
        val row = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            minHeight = ViewUtils.dpToPx(resources, if (isDropDown) 48 else 24)
            val padding = ViewUtils.dpToPx(resources, if (isDropDown) 16 else 0)
            setPaddingRelative(padding, 0, padding, 0)
            if (isDropDown) setBackgroundResource(R.drawable.sumup_list_item_background)
        }
        val isPlaceholder = placeholder != null && position == 0
        row.setTextAppearance(if (isPlaceholder) R.style.SumUpTextBody_2_Subtle else R.style.SumUpTextBody_1)
        if (!isPlaceholder) {
            // Set after the text appearance so this selector wins over any colour the appearance
            // sets.
            row.setTextColor(ContextCompat.getColorStateList(context, R.color.sumup_list_item_title_color_selector))
        }
        row.text = getItem(position)
        // Only dropdown rows show the selection, never the closed field.
        row.isSelected = isDropDown && position == selectedItem
        return row
    }
}
