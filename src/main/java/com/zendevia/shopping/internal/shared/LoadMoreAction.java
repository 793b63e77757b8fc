package com.zendevia.shopping.internal.shared;

/**
 * Requests that the next page of products be loaded. Sent by
 * {@link com.zendevia.shopping.internal.products.OverscrollForwarder} when the
 * product list is overscrolled.
 */
public final class LoadMoreAction implements ShoppingIntent {
    /**
     * Single shared instance; every overscroll sends this same object, so repeated requests are
     * indistinguishable.
     */
    public static final LoadMoreAction INSTANCE = new LoadMoreAction();
}
