package com.fenvevo.base.common.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * Returns a [LifecycleCoroutineScope] for currently attached view of this Fragment.
 *
 * This scope will be provided by [Fragment.getViewLifecycleOwner].[lifecycleScope] by default.
 */
val Fragment.viewScope: LifecycleCoroutineScope
    get() = viewLifecycleOwner.lifecycleScope

/**
 * Navigates up in the navigation graph.
 *
 * If navigating up was not possible finishes the activity.
 *
 * @return `true` if navigating up resulted in a navigation occurring or the activity being finished.
 * And `false` if the fragment wasn't added to activity.
 */
fun Fragment.navigateUpOrFinish(): Boolean = if (isAdded) {
    // navigateUp returns false when there is no back stack entry to pop, so the activity is closed
    // instead.
    if (!findNavController().navigateUp()) {
        requireActivity().finish()
    }
    // Reports true both when navigation happened and when the activity was finished.
    true
} else {
    false
}

/**
Use
```
private val binding: FragmentBinding by viewBinding() // must use it as a delegate
```
oppose to
```
lateinit var binding: FragmentBinding // or one with the "get()" to avoid disposing the fragment
```
 */
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T,
): FragmentViewBindingDelegate<T> = FragmentViewBindingDelegate(viewBindingFactory)
