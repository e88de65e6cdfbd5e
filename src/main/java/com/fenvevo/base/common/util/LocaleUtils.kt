package com.fenvevo.base.common.util

import java.util.Locale

/**
 * The device locale's country and language.
 */
object LocaleUtils {

    /** Country code of the device locale, e.g. "DE"; empty when the locale has none. */
    @JvmStatic
    fun getLocaleCountryCode(): String = Locale.getDefault().country

    /** Language code of the device locale, e.g. "de". */
    @JvmStatic
    fun getLocaleLanguageCode(): String? = Locale.getDefault().language
}
