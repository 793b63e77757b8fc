/*
 * Each call looks up a MoreOptionsViewHelper in the component's scope under a key made from the
 * qualifier and that type, passing the held parameters. A null result becomes an
 * IllegalStateException that names the type.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper

class OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure2(private val component: ScopeComponent, private val qualifier: String, private val paramsHolder: ParametersHolder) : () -> MoreOptionsViewHelper {
    override fun invoke(): MoreOptionsViewHelper =
        component.scope.provideOrNull(createKey(qualifier, MoreOptionsViewHelper::class.java), paramsHolder)
            ?: throw IllegalStateException("No value found for type ${MoreOptionsViewHelper::class.java}")
}
