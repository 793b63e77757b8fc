/*
 * Field-less ShoppingIntent singleton reached through INSTANCE; it carries no data of its own.
 */
package com.zendevia.shopping.internal.shared;

public final class RetryAction implements ShoppingIntent {
    public static final RetryAction INSTANCE = new RetryAction();
}
