package com.zendevia.shopping.internal.products;

/**
 * Abstract and holding only static members, so it is never instantiated.
 */
public abstract class UnitCastChecks {
    /**
     * Throws a {@link ClassCastException} if the value is not null.
     */
    public static void requireNull(Object value) {
        // Only null passes, so a collector using this accepts nothing but null emissions.
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
