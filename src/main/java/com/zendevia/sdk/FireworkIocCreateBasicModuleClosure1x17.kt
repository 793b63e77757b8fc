/*
 * DI factory that builds a SubtitleHelper from the config's context and the module's
 * KeyValueStorage.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.storage.KeyValueStorage

internal class FireworkIocCreateBasicModuleClosure1x17(
    private val config: FireworkSdkConfig,
    private val module: DiModule
) : (ParametersHolder) -> SubtitleHelper {
    /**
     * The storage lookup happens on each invoke, not when the factory is constructed.
     */
    override fun invoke(parametersHolder: ParametersHolder): SubtitleHelper =
        SubtitleHelper(
            context = config.context,
            keyValueStorage = module.provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
        )
}
