/*
 * Inflates the sumup_accordion_header layout and looks up its four child views once, so callers
 * reach them through fields instead of findViewById. The layout's root must be a LinearLayout, as
 * the cast in inflate requires.
 */
package com.fenvevo.designlib.circuitui.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenvevo.designlib.circuitui.R

/**
 * View binding for layout sumup_accordion_header.
 */
class SumupAccordionHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val leadingIcon: ImageView,
    val title: TextView,
    val label: TextView,
    val trailingIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SumupAccordionHeaderBinding {
            // Inflated with no parent and not attached, so the root gets no parent layout params;
            // the caller adds the root to a container itself.
            val root = inflater.inflate(R.layout.sumup_accordion_header, null, false) as LinearLayout
            return SumupAccordionHeaderBinding(
                root,
                root.findViewById(R.id.leading_icon),
                root.findViewById(R.id.title),
                root.findViewById(R.id.label),
                root.findViewById(R.id.trailing_icon),
            )
        }
    }
}
