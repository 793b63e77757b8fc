/*
 * Turns a stream of highlight events into the set of highlighted product items shown for one
 * livestream. Products come from the feed element found by livestreamId at construction, and the
 * list is replaced whenever the optional update repository emits a new one. Each event is matched
 * against that list by comparing the event product's id with Product.internalId. The result is
 * written to uiState, and events that name no known product are dropped. Clicking an item emits an
 * OnProductClicked action on actions.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.product.Product
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class HighlightProductsViewModel(
    private val livestreamId: String,
    private val updateProductEventsRepository: UpdateProductEventsRepository?,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    playerFeedElementRepository: PlayerFeedElementRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HighlightProductsState())

    val uiState: StateFlow<HighlightProductsState> = _uiState

    private val _actions = SingleEventFlow<UiAction>()

    val actions: SharedFlow<UiAction> = _actions

    /**
     * requireNotNull throws IllegalArgumentException during construction when the repository has
     * no element for livestreamId, so the ViewModel cannot exist for an unknown livestream.
     */
    private val feedElement: FeedElement =
        requireNotNull(playerFeedElementRepository.getFeedElementById(livestreamId)) { "FeedElement with id $livestreamId not found" }

    /**
     * Starts as the feed element's product list and is replaced by each list from the update flow;
     * every handler looks products up here, so an event handled before any update uses the initial
     * list.
     */
    private var products: List<Product> = feedElement.products

    init {
        observeUpdateProductsEvents()
        observeHighlightEvents()
    }

    private fun observeHighlightEvents() {
        // distinctUntilChanged skips an event equal to the one before it, so a repeated identical
        // event does not re-run its handler.
        highlightProductEventsRepository.highlightProductEventsFlow
            .distinctUntilChanged()
            .onEach { highlightProductEvent ->
                when (highlightProductEvent) {
                    is HighlightProductEvent.SingleProduct.Highlighted -> handleSingleHighlight(highlightProductEvent.product)
                    is HighlightProductEvent.SingleProduct.UnHighlighted -> handleSingleUnHighlight(highlightProductEvent.product)
                    is HighlightProductEvent.MultipleProduct.Highlighted -> handleMultipleHighlight(highlightProductEvent.products)
                    is HighlightProductEvent.MultipleProduct.UnHighlighted -> handleMultipleUnHighlight(highlightProductEvent.products)
                    is HighlightProductEvent.Reset -> handleReset(highlightProductEvent)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeUpdateProductsEvents() {
        // When the update repository is null, nothing is collected and products keeps the feed
        // element's list.
        updateProductEventsRepository?.updateProductsEventsFlow
            ?.distinctUntilChanged()
            ?.onEach {
                products = it
            }
            ?.launchIn(viewModelScope)
    }

    private fun handleMultipleHighlight(products: List<LivestreamProduct>) {
        // Example: event ids [a, b] against products with internalIds [a, c] match only a, which
        // is added to the existing set; since HighlightedItem equality uses only id, re-adding an
        // item already present leaves the set unchanged.
        val livestreamProductIds = products.map { it.id }
        val highlightedProducts = this.products
            .filter { livestreamProductIds.contains(it.internalId) }
        // Returns without writing state when no id matched, so unknown products cause no state
        // emission.
        if (highlightedProducts.isEmpty()) return
        val highlightedItems = highlightedProducts.map { product ->
            product.toHighlightedItem()
        }.toSet()
        updateScreenState(
            _uiState.value.copy(
                highlightedItems = _uiState.value.highlightedItems + highlightedItems
            )
        )
    }

    private fun handleMultipleUnHighlight(products: List<LivestreamProduct>) {
        val livestreamProductIds = products.map { it.id }
        val unHighlightedProducts = this.products
            .filter { livestreamProductIds.contains(it.internalId) }
        if (unHighlightedProducts.isEmpty()) return
        // Freshly built items can remove the stored ones because HighlightedItem equality ignores
        // url and onClick.
        val unHighlightedItems = unHighlightedProducts.map { product ->
            product.toHighlightedItem()
        }.toSet()
        updateScreenState(
            _uiState.value.copy(
                highlightedItems = _uiState.value.highlightedItems - unHighlightedItems
            )
        )
    }

    private fun handleSingleHighlight(product: LivestreamProduct) {
        val foundProduct = this.products
            .firstOrNull { it.internalId == product.id } ?: return

        val highlightItem = foundProduct.toHighlightedItem()

        // Unlike the multiple-product case, a single highlight replaces the whole set with this
        // one item instead of adding to it.
        updateScreenState(
            _uiState.value.copy(
                highlightedItems = setOf(highlightItem)
            )
        )
    }

    private fun handleSingleUnHighlight(product: LivestreamProduct) {
        val foundProduct = this.products
            .firstOrNull { it.internalId == product.id } ?: return

        val unHighlightItem = foundProduct.toHighlightedItem()

        // Removes only the item with this id, and any other highlighted items stay.
        updateScreenState(
            _uiState.value.copy(
                highlightedItems = uiState.value.highlightedItems - unHighlightItem
            )
        )
    }

    private fun handleReset(resetEvent: HighlightProductEvent.Reset) {
        // Reset rebuilds the set from the event's list alone: an empty list clears every item, and
        // ids with no matching product are skipped.
        val livestreamProductIds = resetEvent.highlightProducts.map { it.id }

        val filteredItems = this.products
            .filter { livestreamProductIds.contains(it.internalId) }
            .map { it.toHighlightedItem() }
            .toSet()

        updateScreenState(uiState.value.copy(highlightedItems = filteredItems))
    }

    private fun Product.toHighlightedItem(): HighlightedItem {
        return HighlightedItem(
            id = internalId,
            url = mainProductImage?.url,
            onClick = { sendScreenAction(UiAction.OnProductClicked(this)) }
        )
    }

    private fun sendScreenAction(action: UiAction) {
        // emit is a suspending call, so it runs in a coroutine in viewModelScope instead of on the
        // caller's stack.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    /**
     * The state is set before this returns, so handlers that read _uiState.value right after
     * see the new state.
     */
    private fun updateScreenState(state: HighlightProductsState) {
        _uiState.value = state
    }
}
