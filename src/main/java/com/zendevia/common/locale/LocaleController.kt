package com.zendevia.common.locale

import java.util.Locale

/**
 * This is the write side of the locale; readers go through LocaleProvider.
 */
interface LocaleController {

    /**
     * Sets the current locale.
     */
    fun setLocale(locale: Locale)
}
