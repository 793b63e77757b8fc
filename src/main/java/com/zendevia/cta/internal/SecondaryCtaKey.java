package com.zendevia.cta.internal;

/**
 * Stateless singleton key implementing CtaMarker, shared through its INSTANCE field.
 */
public final class SecondaryCtaKey implements CtaMarker {

    public static final SecondaryCtaKey INSTANCE = new SecondaryCtaKey();
}
