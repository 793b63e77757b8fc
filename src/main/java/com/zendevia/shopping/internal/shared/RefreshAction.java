/*
 * Field-less ShoppingIntent singleton; callers share INSTANCE rather than creating new objects.
 */
package com.zendevia.shopping.internal.shared;

public final class RefreshAction implements ShoppingIntent {
    public static final RefreshAction INSTANCE = new RefreshAction();
}
