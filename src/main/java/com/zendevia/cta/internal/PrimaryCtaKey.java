package com.zendevia.cta.internal;

/**
 * Stateless singleton key implementing CtaMarker, shared through its INSTANCE field.
 */
public final class PrimaryCtaKey implements CtaMarker {

    public static final PrimaryCtaKey INSTANCE = new PrimaryCtaKey();
}
