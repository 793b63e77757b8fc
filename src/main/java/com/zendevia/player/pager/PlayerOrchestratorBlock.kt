/*
 * Builds the PlayerOrchestrator from the module's current scope id and four collaborators: the
 * livestream player factory, an optional playback event observer, the host app analytics reporter
 * and the AnalyticsEventsMapper. DiPlayerOrchestratorScopedModuleClosure binds that mapper type
 * through AnalyticsEventsMapperBlock. The incoming parameters are not used.
 */
package com.zendevia.player.pager

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver

internal class PlayerOrchestratorBlock(private val module: DiModule) :
    (ParametersHolder) -> PlayerOrchestrator {

    override fun invoke(paramsHolder: ParametersHolder): PlayerOrchestrator = PlayerOrchestrator(
        parentScopeId = module.diScope!!.scopeId,
        livestreamPlayerFactory = module.provide(
            createKey("", LivestreamPlayerFactory::class.java),
            ParametersHolder()
        ),
        generalPlaybackEventObserver = module.provideOrNull(
            createKey("", PlaybackEventObserver::class.java),
            ParametersHolder()
        ),
        hostAppAnalyticsReporter = module.provide(
            createKey("", HostAppAnalyticsReporter::class.java),
            ParametersHolder()
        ),
        analyticsEventsMapper = module.provide(
            createKey("", AnalyticsEventsMapper::class.java),
            ParametersHolder()
        )
    )

}
