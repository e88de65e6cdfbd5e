/*
 * Inflates the sumup_header_bar merge layout straight into a given parent, then finds its seven
 * child views on that parent. The merge layout has no root of its own, so getRoot returns the
 * parent. The fields are looked up once, at construction, which inflate runs after the children
 * have been added.
 */
package com.fenvevo.designlib.circuitui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenvevo.designlib.circuitui.R

/**
 * View binding for layout sumup_header_bar (a merge layout): the root is the parent the layout is
 * merged into.
 */
class SumupHeaderBarBinding private constructor(private val rootView: View) : ViewBinding {
    val navigationIcon: ImageView = rootView.findViewById(R.id.navigation_icon)
    val chevronNavigationIcon: ImageView = rootView.findViewById(R.id.chevron_navigation_icon)
    val homeNavigationIcon: ImageView = rootView.findViewById(R.id.home_navigation_icon)
    val superscriptTitleText: TextView = rootView.findViewById(R.id.superscript_title_text)
    val titleText: TextView = rootView.findViewById(R.id.title_text)
    val actionItem: ImageView = rootView.findViewById(R.id.action_item)
    val overflowMenuItem: ImageView = rootView.findViewById(R.id.overflow_menu_item)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SumupHeaderBarBinding {
            // Passing the parent attaches the merged views to it, which a merge layout needs;
            // inflating twice into one parent adds a second set of children.
            inflater.inflate(R.layout.sumup_header_bar, parent)
            return SumupHeaderBarBinding(parent)
        }
    }
}
