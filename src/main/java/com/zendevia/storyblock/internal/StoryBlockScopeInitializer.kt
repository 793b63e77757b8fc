/*
 * Fills a DI scope for one story block embed. An inline module binds the activity, embed instance
 * id and view options given to the constructor, and values derived from the feed resource. It also
 * binds the view model factory, the analytics mapper, audio state and the player orchestrator.
 * Shared feature and service modules are then attached to the same scope. Several inline bindings
 * call provide inside their lambdas, so they depend on bindings from the other attached modules or
 * the scope itself. Because the class is a function of DiScope, it can be passed wherever a scope
 * initializer lambda is expected.
 */
package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.common.playerCoreScopedModule
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.viewOptionsScopedModule
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.error.errorReportingServiceScopedModule
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.channelconn.lightChannelConnectorScopedModule
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.player.pager.playerPagerFeatureScopedModule
import com.zendevia.player.pager.optionmenu.shareFeatureScopedModule
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.storyblock.internal.log.StoryBlockLogWriter

/**
 * Feed scope dependencies:
 * - Activity
 * - ViewOptions
 * - String (CHANNEL_ID_QUALIFIER)
 */
internal class StoryBlockScopeInitializer(
    private val activity: Activity,
    private val embedInstanceId: String,
    private val viewOptions: ViewOptions
) : (DiScope) -> Unit {

    /**
     * Each call adds the full set of modules to the scope it is given, so it is meant to run on a
     * fresh scope.
     */
    override fun invoke(scope: DiScope) {
        scope.apply {
            module {
                // Boolean flag under this qualifier lets shared code tell a story block scope
                // apart from other scopes.
                singleProvide<Boolean>("IS_STORY_BLOCK_SCOPE_QUALIFIER") { true }
                singleProvide<StoryBlockCompactStateProvider> { StoryBlockCompactStateProvider(isInCompactStoryBlockView = true) }
                singleProvide<Activity> { activity }
                singleProvide<String>("embedInstanceId") { embedInstanceId }

                singleProvide<ViewOptions> { viewOptions }
                singleProvide<StoryBlockLogWriter> { StoryBlockLogWriter() }
                // Channel, Playlist and DynamicContent resources supply their channelId; any other
                // resource type yields an empty string.
                singleProvide<String>("CHANNEL_ID_QUALIFIER") {
                    when (val resource = viewOptions.baseOption.feedResource) {
                        is FeedResource.Channel -> resource.channelId
                        is FeedResource.Playlist -> resource.channelId
                        is FeedResource.DynamicContent -> resource.channelId
                        else -> ""
                    }
                }
                // Only a Playlist resource has a playlist id; every other resource type maps to an
                // empty string.
                singleProvide<String>("PLAYLIST_ID_QUALIFIER") {
                    when (val resource = viewOptions.baseOption.feedResource) {
                        is FeedResource.Playlist -> resource.playlistId
                        else -> ""
                    }
                }
                singleProvide<Presentation> { Presentation.STORYBLOCK }
                // The factory receives this inline module, so StoryBlockViewModelFactory.create
                // resolves its repositories and reporter through it.
                factory<StoryBlockViewModel> { CachedViewModelFactoryProvider(module = this) }
                singleProvide<AnalyticsEventsMapper> {
                    // The embed instance id is read back through its qualified binding instead of
                    // the constructor field; both carry the same value.
                    val feedResourceInfoProvider = provide<FeedResourceInfoProvider>()
                    val embedInstanceId = provide<String>("embedInstanceId")
                    AnalyticsEventsMapper(
                        feedResourceInfoProvider = feedResourceInfoProvider,
                        embedInstanceId = embedInstanceId
                    )
                }
                singleProvide<AudioStateObservable> {
                    // Neither the mute-on-launch flag nor GlobalAudioManager is bound in this
                    // block, so both must resolve from the other attached modules or the scope.
                    val isMutedOnLaunch = provide<Boolean>("MUTE_ON_LAUNCH_QUALIFIER")
                    val globalAudioManager = provide<GlobalAudioManager>()
                    AudioStateObservable(isMutedOnLaunch, globalAudioManager)
                }
                singleProvide<PlayerOrchestrator> {
                    // Ties the orchestrator to this scope through its id. The playback event
                    // observer is resolved with provideOrNull, so it is optional, while every
                    // other dependency is required.
                    PlayerOrchestrator(
                        parentScopeId = scope.scopeId,
                        livestreamPlayerFactory = provide<LivestreamPlayerFactory>(),
                        generalPlaybackEventObserver = provideOrNull<PlaybackEventObserver>(),
                        hostAppAnalyticsReporter = provide<HostAppAnalyticsReporter>(),
                        analyticsEventsMapper = provide<AnalyticsEventsMapper>()
                    )
                }

                singleProvide<ParentScopeHolder> { ParentScopeHolder() }
            }

            // Feature, option and service modules follow the inline module and share this scope
            // with it.
            module(storyBlockFeatureScopedModule)
            module(viewOptionsScopedModule)

            // Common
            module(playerCoreScopedModule)
            module(adsServiceScopedModule)
            module(errorReportingServiceScopedModule)
            module(dataTrackingServiceScopedModule)

            // feed
            module(lightChannelConnectorScopedModule)
            module(feedServiceScopedModule)
            module(playerPagerFeatureScopedModule)
            module(shareFeatureScopedModule)

            // Unlike the modules above, which are passed as values, this module is produced by
            // calling a function.
            module(playerCommonFeatureScopedModule())
        }
    }
}
