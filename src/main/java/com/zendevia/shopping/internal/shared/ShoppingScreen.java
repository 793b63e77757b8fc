package com.zendevia.shopping.internal.shared;

/**
 * The distinct screens within the shopping flow, each with an ordered
 * numeric position.
 */
public enum ShoppingScreen {
    /**
     * Index values follow declaration order from 0, matching ordinal(); reordering constants
     * without updating them breaks that match.
     */
    PRODUCTS(0),
    PRODUCT_DETAILS(1),
    PRODUCT_OPTIONS(2),
    CUSTOM_CHECKOUT(3);

    public final int index;

    ShoppingScreen(int index) {
        this.index = index;
    }
}
