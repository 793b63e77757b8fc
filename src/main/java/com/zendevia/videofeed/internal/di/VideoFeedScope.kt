/*
 * Configures a DiScope for one video feed. It binds the given embed instance id and view options,
 * a logger, an AutoplayPlayerManager, a ParentScopeHolder and a VideoFeedViewModel. It then adds
 * modules from image loading, player, ads, error reporting, data tracking, feed and other shared
 * services.
 */
package com.zendevia.videofeed.internal.di

import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.playerCoreScopedModule
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.channelconn.lightChannelConnectorScopedModule
import com.zendevia.error.errorReportingServiceScopedModule
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.pager.feedViewDataScopedModule
import com.zendevia.player.pager.playerOrchestratorScopedModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.VideoFeedViewModel
import com.zendevia.videofeed.internal.log.VideoFeedLogger
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.viewOptionsScopedModule

/**
 * As a (DiScope) -> Unit, an instance can be passed wherever a scope setup function is expected.
 * The providers below return the captured id and options, so every lookup gets the same objects.
 */
internal class VideoFeedScope(
    private val embedInstanceId: String,
    private val viewOptions: ViewOptions,
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.module(imageLoaderModule)
        scope.module {
            singleProvide(VideoFeedLogger::class.java, "") { VideoFeedLogger() }
            // Bound under the qualifier "embedInstanceId" rather than the empty one used
            // elsewhere. The view model resolves it with the same key, so the two strings must
            // stay equal.
            singleProvide(String::class.java, "embedInstanceId") { embedInstanceId }
            singleProvide(ViewOptions::class.java, "") { viewOptions }
            // PlayerOrchestrator is looked up inside the lambda, so it is resolved when this
            // provider runs, not when the module is registered.
            singleProvide(AutoplayPlayerManager::class.java, "") {
                AutoplayPlayerManager(
                    provide(createKey("", PlayerOrchestrator::class.java), ParametersHolder())
                )
            }
            singleProvide(ParentScopeHolder::class.java, "") { ParentScopeHolder() }
            // Unlike the other local bindings, this uses factoryProvide. Each of its six arguments
            // is resolved by class with an empty ParametersHolder, and all but the embed id use
            // the empty qualifier.
            factoryProvide(VideoFeedViewModel::class.java, "") {
                VideoFeedViewModel(
                    provide(createKey("embedInstanceId", String::class.java), ParametersHolder()),
                    provide(createKey("", FeedRepository::class.java), ParametersHolder()),
                    provide(createKey("", AutoplayPlayerManager::class.java), ParametersHolder()),
                    provide(createKey("", PipObservable::class.java), ParametersHolder()),
                    provide(createKey("", PipCommander::class.java), ParametersHolder()),
                    provide(createKey("", FwErrorReporter::class.java), ParametersHolder()),
                )
            }
        }

        // FeedRepository, PlayerOrchestrator, PipObservable, PipCommander and FwErrorReporter are
        // not bound in the local block above, so lookups of them depend on what these modules
        // provide.
        scope.module(feedViewDataScopedModule)
        scope.module(viewOptionsScopedModule)
        scope.module(playerOrchestratorScopedModule)
        scope.module(playerCoreScopedModule)
        scope.module(adsServiceScopedModule)
        scope.module(errorReportingServiceScopedModule)
        scope.module(dataTrackingServiceScopedModule)
        scope.module(storyBlockFeatureScopedModule)
        scope.module(lightChannelConnectorScopedModule)
        scope.module(feedServiceScopedModule)
    }
}
