/*
 * Resolves a LocaleProvider from the global DI scope on demand, using the stored qualifier and
 * parameters. When no binding is found, error throws an IllegalStateException that names the type.
 */
package com.zendevia.player.pager

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

class PlayerActivitySpecialInlinedLazyInjectDefaultClosure(
    private val qualifier: String,
    private val paramsHolder: ParametersHolder,
) : () -> LocaleProvider {
    override fun invoke(): LocaleProvider =
        GlobalDiScope.provide<LocaleProvider>(createKey(qualifier, LocaleProvider::class.java), paramsHolder)
            ?: error("No value found for type ${LocaleProvider::class.java}")
}
