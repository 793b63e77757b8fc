/*
 * Creates the LiveViewModel for the livestream player when an Android ViewModelProvider asks for
 * one, wiring every constructor argument from a DiModule. Instances of this factory come from the
 * caching TypeFactory in this package, and create does all the work. Twenty-nine of its thirty
 * arguments are module lookups, each made with a freshly constructed ParametersHolder.
 * LivestreamEventPayloadBuilder is passed in directly instead. Several looked-up types, among them
 * VideoInfo, LivestreamLogger, TimeHelper and UsernameRepository, are ones this package's own
 * factories construct, so a single create can set off nested lookups.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.viewoptions.LogoConfig

/**
 * Factory that provides instances of [LiveViewModel].
 */
internal class LiveViewModelFactory(private val paramsHolder: ParametersHolder, private val module: DiModule) : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted: every call returns a new LiveViewModel cast to T. Because that
     * cast is unchecked under erasure, callers must request LiveViewModel or one of its
     * supertypes; any other class fails with a ClassCastException where the result is used. Each
     * call also repeats all the module lookups, so whether two view models share a dependency
     * depends on how the module provides it, not on this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Named arguments are evaluated in the order written, so the lookups run from streamable
        // down to networkMonitor. The first one that throws stops the rest, and no view model is
        // built. The two String arguments, embedInstanceId and playId, share a type and differ
        // only in the name passed to createKey, so swapping those names would swap the values.
        // LivestreamEventPayloadBuilder is referenced by name as a value rather than looked up, so
        // every view model receives that same object.
        return LiveViewModel(
            streamable = module.provide(createKey("", Streamable::class.java), ParametersHolder()),
            videoInfo = module.provide(createKey("", VideoInfo::class.java), ParametersHolder()),
            playerSharedViewModel = module.provide(createKey("", PlayerSharedViewModel::class.java), ParametersHolder()),
            livestreamStatusDataSource = module.provide(createKey("", LivestreamStatusDataSource::class.java), ParametersHolder()),
            livestreamWebSocketController = module.provide(createKey("", LivestreamWebSocketController::class.java), ParametersHolder()),
            updateProductEventsRepository = module.provide(createKey("", UpdateProductEventsRepository::class.java), ParametersHolder()),
            activeStreamersRepository = module.provide(createKey("", ActiveStreamersRepository::class.java), ParametersHolder()),
            usernameRepository = module.provide(createKey("", UsernameRepository::class.java), ParametersHolder()),
            soldOutProductEventsRepository = module.provide(createKey("", SoldOutProductEventsRepository::class.java), ParametersHolder()),
            highlightProductEventsRepository = module.provide(createKey("", HighlightProductEventsRepository::class.java), ParametersHolder()),
            logger = module.provide(createKey("", LivestreamLogger::class.java), ParametersHolder()),
            eventTracker = module.provide(createKey("", EventTracker::class.java), ParametersHolder()),
            livestreamEventPayloadBuilder = LivestreamEventPayloadBuilder,
            timeHelper = module.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
            hostAppAnalyticsReporter = module.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder()),
            subtitleHelper = module.provide(createKey("", SubtitleHelper::class.java), ParametersHolder()),
            storyBlockCompactStateProvider = module.provide(createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder()),
            storyBlockObservable = module.provide(createKey("", StoryBlockObservable::class.java), ParametersHolder()),
            fullscreenStateHolder = module.provide(createKey("", FullscreenStateHolder::class.java), ParametersHolder()),
            storyBlockEnteredLivestreamsController = module.provide(createKey("", StoryBlockEnteredLivestreamController::class.java), ParametersHolder()),
            qosReporter = module.provide(createKey("", QosReporter::class.java), ParametersHolder()),
            audioStateObservable = module.provide(createKey("", AudioStateObservable::class.java), ParametersHolder()),
            pipObservable = module.provide(createKey("", PipObservable::class.java), ParametersHolder()),
            logoConfig = module.provide(createKey("", LogoConfig::class.java), ParametersHolder()),
            embedInstanceId = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder()),
            playId = module.provide(createKey("playId", String::class.java), ParametersHolder()),
            observePollsUseCase = module.provide(createKey("", ObservePollUseCase::class.java), ParametersHolder()),
            observeQuestionUseCase = module.provide(createKey("", ObserveQuestionUseCase::class.java), ParametersHolder()),
            progressTracker = module.provide(createKey("", LivestreamProgressTracker::class.java), ParametersHolder()),
            networkMonitor = module.provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
        ) as T
    }
}
