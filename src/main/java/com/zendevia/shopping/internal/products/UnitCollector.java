package com.zendevia.shopping.internal.products;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Terminal collector that only accepts null values.
 */
public final class UnitCollector implements FlowCollector {
    /**
     * Every non-null value ends collection with a ClassCastException thrown from the emit call.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        UnitCastChecks.requireNull(value);
        return Unit.INSTANCE;
    }

    /**
     * The fragment argument is accepted but not stored.
     */
    public UnitCollector(ProductsFragment fragment) {
    }
}
