package com.zendevia.common.locale

import com.zendevia.common.locale.internal.LocaleHolder
import com.zendevia.di.functions.module

/**
 * Provides the SDK's locale, one holder for reading ([LocaleProvider]) and setting
 * ([LocaleController]) it.
 */
val localeModule = module {
    singleProvide(LocaleProvider::class.java, "") { LocaleHolder }
    singleProvide(LocaleController::class.java, "") { LocaleHolder }
}
