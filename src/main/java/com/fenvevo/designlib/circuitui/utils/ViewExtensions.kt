package com.fenvevo.designlib.circuitui.utils

import android.view.View

/**
 * Shows the view when [visible] is true, otherwise removes it from the layout (GONE).
 */
fun View.visible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
