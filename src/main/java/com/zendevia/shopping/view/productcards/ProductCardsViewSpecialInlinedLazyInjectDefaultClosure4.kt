/*
 * Provides a LocaleProvider by querying the component's scope with a qualifier-and-class key and
 * the held parameters. If the scope returns null, error throws IllegalStateException that names
 * the class.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<LocaleProvider> {
    override fun invoke(): LocaleProvider {
        val key = createKey(qualifier, LocaleProvider::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${LocaleProvider::class.java}")
    }
}
