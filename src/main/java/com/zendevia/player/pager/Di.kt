/*
 * Declares the dependency-injection modules and scopes for the player activity.
 * feedViewDataScopedModule reads the ViewOptions bound in the same scope and derives the channel
 * id, playlist id, FeedResource and Presentation from it. deepLinkPlayerActivityScope first binds
 * its three arguments and a cached view-model factory, then adds the shared service and feature
 * modules. feedViewPlayerActivityScope takes its activity binding from a closure module and adds
 * only the pager, share and common player modules.
 */
package com.zendevia.player.pager

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.channelconn.lightChannelConnectorScopedModule
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.playerCoreScopedModule
import com.zendevia.cta.ctaFeatureModule
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.error.errorReportingServiceScopedModule
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.player.pager.optionmenu.shareFeatureScopedModule
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.viewOptionsScopedModule

private const val FIRST_NEXT_ITEMS_SIZE = 2

const val SHOW_FIREWORK_LOGO_QUALIFIER = "SHOW_FIREWORK_LOGO_QUALIFIER"

/**
 * Because this is a getter, every read builds a new module instead of returning a shared instance.
 */
val feedViewDataScopedModule: DiModule
    get() = module {
        // Channel, Playlist and DynamicContent resources supply their own channel id; any other
        // resource, null included, falls to the else branch and yields an empty string.
        singleProvide(qualifier = "CHANNEL_ID_QUALIFIER") {
            provide<ViewOptions>().baseOption.feedResource.let {
                when (it) {
                    is FeedResource.Channel -> it.channelId
                    is FeedResource.Playlist -> it.channelId
                    is FeedResource.DynamicContent -> it.channelId
                    else -> ""
                }
            }
        }
        // Only a Playlist resource has a playlist id, so every other resource, null included,
        // yields an empty string.
        singleProvide(qualifier = "PLAYLIST_ID_QUALIFIER") {
            provide<ViewOptions>().baseOption.feedResource.let {
                when (it) {
                    is FeedResource.Playlist -> it.playlistId
                    else -> ""
                }
            }
        }
        singleProvide<FeedResource> {
            // Falls back to the default resource when the options carry none, so anything that
            // injects FeedResource never receives null.
            provide<ViewOptions>().baseOption.feedResource ?: ViewOptions.DEFAULT_FEED_RESOURCE
        }

        singleProvide {
            // A missing layout becomes the default layout before mapping, for example HORIZONTAL
            // maps to Presentation.HORIZONTAL; since this when is an expression with no else
            // branch, it must stay exhaustive, so any new FeedLayout value needs a branch here.
            when (provide<ViewOptions>().layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT) {
                FeedLayout.VERTICAL -> Presentation.VERTICAL
                FeedLayout.HORIZONTAL -> Presentation.HORIZONTAL
                FeedLayout.GRID -> Presentation.GRID
            }
        }
    }

/**
 * Each read wraps the closure object in a new module.
 */
val playerOrchestratorScopedModule: DiModule
    get() = module(DiPlayerOrchestratorScopedModuleClosure)

val playerPagerFeatureScopedModule: DiModule
    get() = module(DiPlayerPagerFeatureScopedModuleClosure)

internal fun storyBlockPlayerActivityScope() = scope(DiStoryBlockPlayerActivityScopeClosure)

internal fun deepLinkPlayerActivityScope(
    activity: Activity,
    embedInstanceId: String,
    viewOptions: ViewOptions
) = scope {
    // These bindings make the activity, the "embedInstanceId" string and the ViewOptions
    // resolvable by the modules added below, including feedViewDataScopedModule.
    module {
        singleProvide { activity }
        singleProvide(qualifier = "embedInstanceId") { embedInstanceId }
        singleProvide { viewOptions }
        // The view model factory is created on first build and reused afterwards
        factories[createKey("", PlayerActivityViewModel::class.java)] =
            object : TypeFactory<ViewModelProvider.Factory> {
                // Stays null until the first build call and is then returned on every later call.
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        // create ignores modelClass and always returns a PlayerActivityViewModel,
                        // so the unchecked cast holds only when that class is requested;
                        // feedRepository is resolved from this scope each time create runs.
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            PlayerActivityViewModel(feedRepository = provide()) as T
                    }
                    factory = created
                    return created
                }
            }
    }
    module(feedViewDataScopedModule)
    module(viewOptionsScopedModule)
    module(playerOrchestratorScopedModule)
    module(playerCoreScopedModule)
    module(adsServiceScopedModule)
    module(dataTrackingServiceScopedModule)
    module(lightChannelConnectorScopedModule)
    module(feedServiceScopedModule)
    module(errorReportingServiceScopedModule)
    module(ctaFeatureModule)
    module(storyBlockFeatureScopedModule)
    module(playerPagerFeatureScopedModule)
    module(shareFeatureScopedModule)
    module(playerCommonFeatureScopedModule())
}

internal fun feedViewPlayerActivityScope(
    activity: Activity
) = scope {
    // Unlike the deep-link scope, this scope binds no embed instance id or ViewOptions here and
    // adds far fewer modules.
    module(DiFeedViewPlayerActivityScopeClosure1x1(activity))
    module(playerPagerFeatureScopedModule)
    module(shareFeatureScopedModule)
    module(playerCommonFeatureScopedModule())
}
