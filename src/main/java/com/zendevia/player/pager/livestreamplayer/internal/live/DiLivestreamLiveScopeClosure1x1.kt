/*
 * Fills a DiModule with the bindings for one live stream's scope when it is invoked as a function
 * on that module. The constructor's streamableId reaches only the feedElementId and Streamable
 * providers. Most other providers are handed the module itself, while the playId, replay-flag,
 * logger and time helper providers take no arguments at all. Every binding goes through
 * singleProvide except TimeHelper, which uses factoryProvide, and LiveViewModel, whose factory is
 * written straight into the module's factories map.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

/**
 * Scope DI for live
 */
internal class DiLivestreamLiveScopeClosure1x1(
    private val streamableId: String
) : (DiModule) -> Unit {
    /**
     * Implementing (DiModule) -> Unit lets an instance be passed wherever a module-configuring
     * function is accepted, and each call adds every registration below to the given module.
     */
    override fun invoke(module: DiModule) {

        // Both String bindings share the same class and differ only in their qualifier, playId or
        // feedElementId. This provider takes no arguments, so its value cannot depend on
        // streamableId.
        module.singleProvide(String::class.java, "playId", DiLivestreamLiveScopeClosure1x1x1)

        module.singleProvide(String::class.java, "feedElementId", DiLivestreamLiveScopeClosure1x1x2(streamableId))

        module.singleProvide(Streamable::class.java, "", DiLivestreamLiveScopeClosure1x1x3(module, streamableId))

        module.singleProvide(VideoInfo::class.java, "", DiLivestreamLiveScopeClosure1x1x4(module))

        // javaObjectType gives the boxed java.lang.Boolean class rather than the primitive boolean
        // class that Boolean::class.java returns, so a lookup has to use the boxed class to match
        // this binding.
        module.singleProvide(
            Boolean::class.javaObjectType,
            "LIVESTREAM_IS_REPLAY_QUALIFIER",
            DiLivestreamLiveScopeClosure1x1x5
        )

        module.singleProvide(
            Boolean::class.javaObjectType,
            "isInCompactStoryBlockQualifier",
            DiLivestreamLiveScopeClosure1x1x6(module)
        )

        module.singleProvide(LivestreamLogger::class.java, "", DiLivestreamLiveScopeClosure1x1x7)

        // This is the only binding in this scope made through factoryProvide rather than
        // singleProvide.
        module.factoryProvide(TimeHelper::class.java, "", DiLivestreamLiveScopeClosure1x1x8)

        module.singleProvide(UsernameRepository::class.java, "", DiLivestreamLiveScopeClosure1x1x9(module))

        module.singleProvide(AnnouncementRepository::class.java, "", DiLivestreamLiveScopeClosure1x1x10(module))

        module.singleProvide(
            HighlightProductEventsRepository::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x11(module)
        )

        module.singleProvide(
            SoldOutProductEventsRepository::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x12(module)
        )

        // View model factory registered directly under its key
        val key = createKey("", LiveViewModel::class.java)
        // This entry skips the provide helpers. Its key pairs an empty qualifier with
        // LiveViewModel's class, and its closure receives the module, as most providers here do.
        module.factories.put(key, DiLivestreamLiveScopeInvokeInlinedViewModelDefaultClosure1x1x1(module))

        module.singleProvide(ChatMessagesRepository::class.java, "", DiLivestreamLiveScopeClosure1x1x14(module))

        module.singleProvide(
            UpdateProductEventsRepository::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x15(module)
        )

        module.singleProvide(
            HighlightProductEventsRepository::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x16(module)
        )

        module.singleProvide(ObservePollUseCase::class.java, "", DiLivestreamLiveScopeClosure1x1x17(module))

        module.singleProvide(PollEventsRepository::class.java, "", DiLivestreamLiveScopeClosure1x1x18(module))

        module.singleProvide(ObserveQuestionUseCase::class.java, "", DiLivestreamLiveScopeClosure1x1x19(module))

        module.singleProvide(
            QuestionEventsRepository::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x20(module)
        )

        module.singleProvide(
            LivestreamProgressTracker::class.java,
            "",
            DiLivestreamLiveScopeClosure1x1x21(module)
        )

    }
}
