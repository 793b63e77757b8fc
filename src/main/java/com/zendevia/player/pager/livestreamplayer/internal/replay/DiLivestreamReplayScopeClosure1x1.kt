/*
 * Registers the replay scope's bindings on a DiModule, each under a class plus a qualifier string,
 * with "" as the default qualifier. singleProvide is used for the Streamable, logger, APIs and
 * repositories, and factoryProvide is used for TimeHelper and the three replay use cases. The view
 * model factory is put into factories directly. Builders fetch their dependencies with
 * provide(createKey(qualifier, type), ParametersHolder()) when they run, so a lookup only matches
 * a binding with that exact qualifier and class. The ReplayViewModel factory gathers fifteen such
 * lookups into one view model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.widget.announcement.data.AnnouncementRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.replay.widget.username.data.UsernameRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository

/**
 * Holds the id of the streamable being replayed; only the feedElementId and Streamable builders
 * read it.
 */
internal class DiLivestreamReplayScopeClosure1x1(
    private val streamableId: String
) : (DiModule) -> Unit {

    /**
     * Adds every binding to the module passed in; the builders that take module receive that same
     * instance, so their own lookups go through it.
     */
    override fun invoke(module: DiModule) {
        with(module) {
            // playId and feedElementId are both String bindings, so the qualifier alone tells them
            // apart; the view model asks for "playId" by that exact string.
            singleProvide(String::class.java, "playId", DiLivestreamReplayScopeClosure1x1x1)

            singleProvide(String::class.java, "feedElementId", DiLivestreamReplayScopeClosure1x1x2(streamableId))

            // VideoInfo, the announcement repository and the view model all fetch the Streamable
            // under the empty qualifier, so they all draw on this one binding built from
            // streamableId.
            singleProvide(Streamable::class.java, "", DiLivestreamReplayScopeClosure1x1x3(module, streamableId))

            // Passes the embedInstanceId string and the provider's feed type, channel id and
            // playlist id to toVideoInfo in that order; neither embedInstanceId nor
            // FeedResourceInfoProvider is bound in this invoke, so both must already be resolvable
            // on the module.
            singleProvide(VideoInfo::class.java, "") {
                val streamable: Streamable = provide(createKey("", Streamable::class.java), ParametersHolder())
                val embedInstanceId: String =
                    provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
                val feedResourceInfoProvider: FeedResourceInfoProvider =
                    provide(createKey("", FeedResourceInfoProvider::class.java), ParametersHolder())
                streamable.toVideoInfo(
                    embedInstanceId,
                    feedResourceInfoProvider.feedType,
                    feedResourceInfoProvider.channelId,
                    feedResourceInfoProvider.playlistId
                )
            }

            // javaObjectType is the boxed java.lang.Boolean class rather than primitive boolean,
            // so a lookup matches only with that same class object and the
            // LIVESTREAM_IS_REPLAY_QUALIFIER qualifier; in this scope the value is fixed at true.
            singleProvide(Boolean::class.javaObjectType, "LIVESTREAM_IS_REPLAY_QUALIFIER") { true }

            // The logger is built with the tag "Replay", and it is the logger the view model
            // receives at creation.
            singleProvide(LivestreamLogger::class.java, "") { LivestreamLogger("Replay") }

            factoryProvide(TimeHelper::class.java, "") { TimeHelper() }

            singleProvide(UsernameRepository::class.java, "") {
                UsernameRepositoryImpl()
            }

            // Constructed from the Streamable binding, which is looked up when this builder runs.
            singleProvide(AnnouncementRepository::class.java, "") {
                val streamable: Streamable = provide(createKey("", Streamable::class.java), ParametersHolder())
                AnnouncementRepositoryReplayImpl(streamable)
            }

            // Each actions and messages API and repository builder receives module, so any lookups
            // they make resolve against this same module.
            singleProvide(LivestreamReplayActionsApi::class.java, "", DiLivestreamReplayScopeClosure1x1x10(module))

            singleProvide(
                LivestreamReplayActionsRepository::class.java,
                "",
                DiLivestreamReplayScopeClosure1x1x11(module)
            )

            singleProvide(LivestreamReplayMessagesApi::class.java, "", DiLivestreamReplayScopeClosure1x1x12(module))

            singleProvide(
                LivestreamReplayMessagesRepository::class.java,
                "",
                DiLivestreamReplayScopeClosure1x1x13(module)
            )

            // The three replay use cases use factoryProvide, like TimeHelper, while the
            // repositories around them use singleProvide; the view model looks each use case up
            // inside create, when a ReplayViewModel is built.
            factoryProvide(
                ProceedReplayEventsPositionUseCase::class.java,
                "",
                DiLivestreamReplayScopeClosure1x1x14(module)
            )

            factoryProvide(
                ResetReplayEventsToPositionUseCase::class.java,
                "",
                DiLivestreamReplayScopeClosure1x1x15(module)
            )

            factoryProvide(LoadReplayCachesUseCase::class.java, "", DiLivestreamReplayScopeClosure1x1x16(module))

            singleProvide(ChatMessagesRepository::class.java, "", DiLivestreamReplayScopeClosure1x1x17(module))

            // The entry is keyed by ReplayViewModel but holds a ViewModelProvider.Factory, and it
            // goes straight into factories instead of through singleProvide, so reuse comes only
            // from the cached factory field.
            val key = createKey("", ReplayViewModel::class.java)
            factories.put(key, object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                // The view model factory is created on first use and reused afterwards
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        // modelClass is never read: every call builds a ReplayViewModel and casts
                        // it to T. Every dependency is looked up again inside this call, so
                        // HighlightProductEventsRepository, registered further down, only has to
                        // exist by the time create runs.
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            val embedInstanceId: String =
                                provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
                            val playId: String = provide(createKey("playId", String::class.java), ParametersHolder())
                            val streamable: Streamable =
                                provide(createKey("", Streamable::class.java), ParametersHolder())
                            val messagesLoader: LoadReplayCachesUseCase =
                                provide(createKey("", LoadReplayCachesUseCase::class.java), ParametersHolder())
                            val positionUseCase: ProceedReplayEventsPositionUseCase =
                                provide(createKey("", ProceedReplayEventsPositionUseCase::class.java), ParametersHolder())
                            val resetReplayEventsUseCase: ResetReplayEventsToPositionUseCase =
                                provide(createKey("", ResetReplayEventsToPositionUseCase::class.java), ParametersHolder())
                            val highlightProductEventsRepository: HighlightProductEventsRepository =
                                provide(createKey("", HighlightProductEventsRepository::class.java), ParametersHolder())
                            val logger: LivestreamLogger =
                                provide(createKey("", LivestreamLogger::class.java), ParametersHolder())
                            val tracker: EventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder())
                            // LivestreamEventPayloadBuilder is passed as the object itself rather
                            // than fetched from the module.
                            val eventPayloadBuilder = LivestreamEventPayloadBuilder
                            val timeHelper: TimeHelper = provide(createKey("", TimeHelper::class.java), ParametersHolder())
                            val storyBlockCompactStateProvider: StoryBlockCompactStateProvider =
                                provide(createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder())
                            val storyBlockObservable: StoryBlockObservable =
                                provide(createKey("", StoryBlockObservable::class.java), ParametersHolder())
                            val livestreamDetailsRepository: LivestreamDetailsRepository =
                                provide(createKey("", LivestreamDetailsRepository::class.java), ParametersHolder())
                            val fullscreenStateHolder: FullscreenStateHolder =
                                provide(createKey("", FullscreenStateHolder::class.java), ParametersHolder())
                            val pipObservable: PipObservable =
                                provide(createKey("", PipObservable::class.java), ParametersHolder())
                            @Suppress("UNCHECKED_CAST")
                            return ReplayViewModel(
                                embedInstanceId,
                                playId,
                                streamable,
                                messagesLoader,
                                positionUseCase,
                                resetReplayEventsUseCase,
                                highlightProductEventsRepository,
                                logger,
                                tracker,
                                eventPayloadBuilder,
                                timeHelper,
                                storyBlockCompactStateProvider,
                                storyBlockObservable,
                                livestreamDetailsRepository,
                                fullscreenStateHolder,
                                pipObservable
                            ) as T
                        }
                    }
                    // Cached before returning, so later build calls get this same factory;
                    // paramsHolder is ignored, on the first call as well.
                    factory = created
                    return created
                }
            })

            // Registering this after the view model entry works because the view model looks the
            // repository up only inside create.
            singleProvide(
                HighlightProductEventsRepository::class.java,
                "",
                DiLivestreamReplayScopeClosure1x1x19(module)
            )

            singleProvide(PollEventsRepository::class.java, "", DiLivestreamReplayScopeClosure1x1x20(module))
        }
    }
}
