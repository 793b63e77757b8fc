package com.zendevia.common.locale

import java.util.Locale

/**
 * This is the read side of the locale, and it returns whatever was last given to LocaleController.
 */
interface LocaleProvider {

    /**
     * Returns locale set to the controller
     */
    fun getLocale(): Locale
}
