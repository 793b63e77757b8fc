package com.zendevia.shopping.internal.productdetails

/**
 * Emits an [ItemSelected] event for the given position.
 */
internal class ItemSelectionEmitter(private val viewModel: ProductDetailsViewModel, private val position: Int) {

    /**
     * Emits the selection event to the view model's events flow.
     */
    suspend operator fun invoke() {
        // Suspends if the events flow has no buffer room until collectors accept the event.
        viewModel.events.emit(ItemSelected(position))
    }
}
