/*
 * Each call builds a key from the qualifier and the LocaleProvider type and asks the component's
 * scope for that value, passing the held parameters. It throws IllegalStateException naming the
 * type when the scope returns null.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure(private val component: ScopeComponent, private val qualifier: String, private val paramsHolder: ParametersHolder) : () -> LocaleProvider {
    override fun invoke(): LocaleProvider =
        component.scope.provideOrNull(createKey(qualifier, LocaleProvider::class.java), paramsHolder)
            ?: throw IllegalStateException("No value found for type ${LocaleProvider::class.java}")
}
