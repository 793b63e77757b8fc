/*
 * Field-less ShoppingIntent singleton, dispatched by ViewEventCollector after it shows the product
 * list.
 */
package com.zendevia.shopping.internal.shared;

public final class LoadingState implements ShoppingIntent {
    public static final LoadingState INSTANCE = new LoadingState();
}
