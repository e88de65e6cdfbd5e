/*
 * Creates fragments from injected providers keyed by fragment class. An exact class match is tried
 * first, then any registered subclass of the requested class. If neither matches, the default
 * reflective FragmentFactory instantiation runs.
 */
package com.fenvevo.base.common.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Inject
import javax.inject.Provider

class InjectFragmentFactory @Inject constructor(
    private val providerMap: Map<Class<out Fragment>, @JvmSuppressWildcards Provider<Fragment>>,
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        var foundProvider: Provider<out Fragment>? = providerMap[fragmentClass]

        if (foundProvider == null) {
            // When several registered classes are subclasses, the map's iteration order decides
            // which provider is used.
            val entry = providerMap.entries.firstOrNull { (modelClass, _) ->
                fragmentClass.isAssignableFrom(modelClass)
            }
            foundProvider = entry?.value
        }

        return foundProvider?.get() ?: super.instantiate(classLoader, className)
    }
}
