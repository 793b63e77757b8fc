/*
 * Supplies Android's ViewModelProvider with HighlightProductsViewModel instances whose
 * dependencies are resolved from a DiModule when the provider asks for one. Each create call looks
 * up the feed element id, an optional update-events repository, and the required highlight and
 * feed-element repositories. It then builds the view model, passing the feed element id as
 * livestreamId.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModel

internal class HighlightProductsViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The id is looked up under the "feedElementId" qualifier, so the module must hold a
        // String under that name before create runs.
        val feedElementId = module.provide<String>(
            createKey("feedElementId", String::class.java),
            ParametersHolder()
        )

        // provideOrNull lets the view model be built even when no UpdateProductEventsRepository is
        // registered; in that case it receives null.
        val updateProductEventsRepository = module.provideOrNull<UpdateProductEventsRepository>(
            createKey("", UpdateProductEventsRepository::class.java),
            ParametersHolder()
        )

        val highlightProductEventsRepository = module.provide<HighlightProductEventsRepository>(
            createKey("", HighlightProductEventsRepository::class.java),
            ParametersHolder()
        )

        val playerFeedElementRepository = module.provide<PlayerFeedElementRepository>(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder()
        )

        val viewModel = HighlightProductsViewModel(
            livestreamId = feedElementId,
            updateProductEventsRepository = updateProductEventsRepository,
            highlightProductEventsRepository = highlightProductEventsRepository,
            playerFeedElementRepository = playerFeedElementRepository
        )

        // modelClass is not consulted, so the result is always a HighlightProductsViewModel cast
        // to whatever T the caller asked for.
        return viewModel as T
    }
}
