/*
 * Builds the dependency scope for one video player, tied to the video it shows. One module
 * registers two strings under the qualifiers "playId" and "feedElementId", a view model factory
 * provider, and question and poll event repositories. The repositories read "feedElementId" back
 * from the module, so they follow the videoId passed in. The shopping feature's scoped module is
 * then added to the same scope.
 */
package com.zendevia.player.pager.videoplayer

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.question.data.QuestionEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.shopping.shoppingFeatureScopedModule
import java.util.UUID

fun videoPlayerFeatureScope(videoId: String): DiScope = scope {
    module {
        // The play id comes from a random UUID rather than from videoId, so two scopes built for
        // the same video get different play ids.
        singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
        singleProvide(String::class.java, "feedElementId") { videoId }
        // The view model is created through a cached ViewModelProvider.Factory registered under its key
        val key: Key = createKey("", VideoPlayerViewModel::class.java)
        // The provider is given this module, so the view model's dependencies are later resolved
        // from the scope built here.
        factories[key] = VideoPlayerViewModelFactoryProvider(this)
        singleProvide(QuestionEventsRepository::class.java, "") {
            // Only the element id is looked up with a named qualifier. The other three
            // dependencies use the empty qualifier, and each lookup gets its own empty
            // ParametersHolder.
            QuestionEventsRepositoryVideoImpl(
                provide<String>(createKey("feedElementId", String::class.java), ParametersHolder()),
                provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
                provide<QuestionInteractionService>(createKey("", QuestionInteractionService::class.java), ParametersHolder()),
                provide<QuestionAnsweredDataStore>(createKey("", QuestionAnsweredDataStore::class.java), ParametersHolder())
            )
        }
        // Uses the same lookups as the question repository, with a PlayerLogger as the fifth
        // argument.
        singleProvide(PollEventsRepository::class.java, "") {
            PollEventsRepositoryVideoImpl(
                provide<String>(createKey("feedElementId", String::class.java), ParametersHolder()),
                provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
                provide<PollInteractionService>(createKey("", PollInteractionService::class.java), ParametersHolder()),
                provide<PollInteractedDataStore>(createKey("", PollInteractedDataStore::class.java), ParametersHolder()),
                provide<PlayerLogger>(createKey("", PlayerLogger::class.java), ParametersHolder())
            )
        }
    }
    // Adds the shopping module to this scope, after the video module defined above.
    module(shoppingFeatureScopedModule)
}
