/*
 * Merges the sumup_select layout into a given parent and binds its label, two spinners, a
 * description and an alert text by id. The parent serves as the root, because the merge layout has
 * none.
 */
package com.fenvevo.designlib.circuitui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.viewbinding.ViewBinding
import com.fenvevo.designlib.circuitui.R

/**
 * View binding for layout sumup_select (a merge layout): the root is the parent the layout is
 * merged into.
 */
class SumupSelectBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Every field is found on the parent when the binding is built, so the children must already
     * be inflated into it, as inflate ensures.
     */
    val label: TextView = rootView.findViewById(R.id.label)
    val selectInputField: AppCompatSpinner = rootView.findViewById(R.id.select_input_field)
    val selectInputFieldOverlapAnchor: AppCompatSpinner = rootView.findViewById(R.id.select_input_field_overlap_anchor)
    val selectDescription: TextView = rootView.findViewById(R.id.select_description)
    val selectAlert: TextView = rootView.findViewById(R.id.select_alert)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SumupSelectBinding {
            inflater.inflate(R.layout.sumup_select, parent)
            return SumupSelectBinding(parent)
        }
    }
}
