package com.zendevia.shopping.internal.shared;

/**
 * Marker for actions dispatched to the {@link ShoppingStateManager}.
 */
public interface ShoppingIntent {
}
