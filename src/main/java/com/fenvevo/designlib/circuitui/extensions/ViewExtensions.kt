package com.fenvevo.designlib.circuitui.extensions

import android.view.View

/**
 * Visibility shorthands used by the components, and text helpers.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Unlike gone, the hidden view still takes its space in the layout.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Upper-cases the first character and keeps the rest as it is; empty text stays empty.
 */
fun CharSequence.capitalizeFirstLetter(): String =
    toString().replaceFirstChar { it.uppercaseChar() }
