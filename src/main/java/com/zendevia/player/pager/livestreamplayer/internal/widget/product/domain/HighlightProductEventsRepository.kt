package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow

/**
 * Exposes a stream of highlight events that the product widget observes to update which products
 * are highlighted.
 */
internal interface HighlightProductEventsRepository {

    val highlightProductEventsFlow: Flow<HighlightProductEvent>
}
