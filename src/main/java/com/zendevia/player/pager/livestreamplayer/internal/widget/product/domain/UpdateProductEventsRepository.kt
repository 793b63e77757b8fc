package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.Flow

/**
 * Exposes a stream of full product lists that replace the widget's current products.
 */
internal interface UpdateProductEventsRepository {

    val updateProductsEventsFlow: Flow<List<Product>>
}
