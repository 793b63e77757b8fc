/*
 * A single shared object serves as both locale setter and getter. It starts from the JVM default
 * locale until setLocale replaces it.
 */
package com.zendevia.common.locale.internal

import com.zendevia.common.locale.LocaleController
import com.zendevia.common.locale.LocaleProvider
import java.util.Locale

internal object LocaleHolder : LocaleController, LocaleProvider {

    private var currentLocale: Locale = Locale.getDefault()

    override fun getLocale(): Locale = currentLocale

    override fun setLocale(locale: Locale) {
        currentLocale = locale
    }
}
