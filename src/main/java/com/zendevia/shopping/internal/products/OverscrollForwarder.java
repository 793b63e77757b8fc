package com.zendevia.shopping.internal.products;

import com.zendevia.shopping.internal.shared.LoadMoreAction;
import com.zendevia.shopping.view.OverscrollRecyclerView;

/**
 * Sends a {@link LoadMoreAction} whenever the product list is overscrolled
 * at its top or bottom edge.
 */
public final class OverscrollForwarder implements OverscrollRecyclerView.OverscrollListener {
    public final ProductsFragment fragment;

    @Override
    public final void onTopOverscroll() {
        // Both edges send the same action, so a top overscroll also asks for more items rather
        // than for a refresh.
        ProductsUiState state = fragment.uiState.getValue();
        state.actions.send(LoadMoreAction.INSTANCE);
    }

    @Override
    public final void onBottomOverscroll() {
        ProductsUiState state = fragment.uiState.getValue();
        state.actions.send(LoadMoreAction.INSTANCE);
    }

    public OverscrollForwarder(ProductsFragment fragment) {
        this.fragment = fragment;
    }
}
