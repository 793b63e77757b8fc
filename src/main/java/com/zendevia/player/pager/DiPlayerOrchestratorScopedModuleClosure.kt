/*
 * Registers three single providers on a DiModule, each under an empty qualifier: the analytics
 * mapper, audio state and orchestrator blocks, all bound to this same module. When invoked,
 * PlayerOrchestratorBlock looks up the AnalyticsEventsMapper type that is bound here.
 */
package com.zendevia.player.pager

import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

internal object DiPlayerOrchestratorScopedModuleClosure : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        module.singleProvide(
            clazz = AnalyticsEventsMapper::class.java,
            qualifier = "",
            instance = AnalyticsEventsMapperBlock(module)
        )
        module.singleProvide(
            clazz = AudioStateObservable::class.java,
            qualifier = "",
            instance = AudioStateObservableBlock(module)
        )
        module.singleProvide(
            clazz = PlayerOrchestrator::class.java,
            qualifier = "",
            instance = PlayerOrchestratorBlock(module)
        )
    }

}
