package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import kotlinx.coroutines.flow.Flow

/**
 * Exposes a stream of sold-out events that tell the product widget which products to disable or
 * enable.
 */
internal interface SoldOutProductEventsRepository {

    val soldOutProductEventFlow: Flow<SoldOutProductEvent>
}
