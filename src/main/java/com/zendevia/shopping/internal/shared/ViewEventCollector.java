package com.zendevia.shopping.internal.shared;

import com.zendevia.shopping.internal.InitialStateMarker;
import com.zendevia.shopping.internal.ReadyEvent;
import com.zendevia.shopping.internal.ShoppingEvent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects {@link ShoppingEvent}s and reacts to them.
 *
 * On {@link InitialStateMarker} the current product list is shown and
 * {@link LoadingState} is dispatched. On {@link ReadyEvent} the cart is
 * opened when the manager is ready.
 */
public final class ViewEventCollector implements FlowCollector {
    public final ShoppingStateManager viewModel;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Every emitted value must be a ShoppingEvent, or this cast throws; other event types fall
        // through with no effect.
        ShoppingEvent event = (ShoppingEvent) value;
        if (event instanceof InitialStateMarker) {
            // The state value may be null, in which case showProducts receives null instead of a
            // list.
            ShoppingState state = viewModel.getShoppingStateValues().getValue();
            viewModel.showProducts(state != null ? state.getProductsList() : null);

            // Products are shown before LoadingState is dispatched, so the current list stays
            // visible while loading starts.
            viewModel.dispatchAction(LoadingState.INSTANCE);
        } else if (event instanceof ReadyEvent) {
            // A ReadyEvent arriving before the manager is ready is dropped, not queued.
            if (viewModel.isReady()) {
                viewModel.onCartClicked();
            }
        }
        return Unit.INSTANCE;
    }

    public ViewEventCollector(ShoppingStateManager viewModel) {
        this.viewModel = viewModel;
    }
}
