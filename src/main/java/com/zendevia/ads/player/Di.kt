/*
 * Builds the dependency module for the between-video ad player: it registers a generated play id
 * and a logger, then a view model factory that combines that id with the ad passed at creation and
 * with helpers resolved from the wider graph.
 */
package com.zendevia.ads.player

import com.zendevia.ads.player.fwai.internal.BetweenVideoAdViewModel
import com.zendevia.ads.player.internal.log.AdsPlayerLogger
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.datatracking.EventTracker
import java.util.UUID

/**
 * Creates a new DI scope for the between-video ads player feature.
 */
val fwaiAdsPlayerFeatureScope: DiScope
    get() = scope {
        module {
            // A random UUID string, bound under the name playId so that the view model factory
            // below can fetch it by that name.
            singleProvide("playId") { UUID.randomUUID().toString() }
            singleProvide { AdsPlayerLogger() }

            // The caller must pass a BetweenVideoAd in paramsHolder, and when none is found, error
            // throws IllegalStateException and no view model is built.
            viewModel { paramsHolder ->
                BetweenVideoAdViewModel(
                    playId = provide<String>("playId"),
                    bvaVideoAd = paramsHolder.getOrNull(BetweenVideoAd::class.java, "") as BetweenVideoAd?
                        ?: error("No value found for type ${BetweenVideoAd::class.java}"),
                    moreOptionsViewHelper = provide<MoreOptionsViewHelper>(),
                    storyBlockCompactStateProvider = provide<StoryBlockCompactStateProvider>(),
                    storyBlockObservable = provide<StoryBlockObservable>(),
                    eventTracker = provide<EventTracker>()
                )
            }
        }
    }
