package com.zendevia.shopping.internal.products;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Wraps the upstream flow and routes each of its values through a
 * {@link ProductsFlowCollector} bound to the given state.
 */
public final class ProductsFlow implements Flow {
    public final Flow upstream;
    public final ProductsUiState state;

    /**
     * Upstream is typed StateFlow here but kept as a plain Flow, so collect relies only on the
     * Flow contract.
     */
    public ProductsFlow(StateFlow upstream, ProductsUiState state) {
        this.upstream = upstream;
        this.state = state;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each downstream collector gets its own wrapper bound to this state, so concurrent
        // collections do not share a collector.
        Object result = upstream.collect(new ProductsFlowCollector(collector, state), continuation);
        // Passing the suspension marker back unchanged lets the coroutine machinery resume this
        // call later; swallowing it would end collection early.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
