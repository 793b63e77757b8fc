/*
 * Hands out a ViewModelProvider.Factory for the question view model, creating it on the first
 * build and reusing it afterwards.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

class QuestionViewModelFactoryBuilder(private val module: DiModule): TypeFactory<ViewModelProvider.Factory> {

    private var factory: ViewModelProvider.Factory? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
        // Once cached, later parameter holders never reach the factory.
        return factory ?: QuestionViewModelFactory(module = module, paramsHolder = paramsHolder)
            .also { factory = it }
    }
}
