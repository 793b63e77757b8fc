package com.zendevia.cta.internal;

/**
 * Stateless singleton key implementing CtaMarker, shared through its INSTANCE field.
 */
public final class TertiaryCtaKey implements CtaMarker {

    public static final TertiaryCtaKey INSTANCE = new TertiaryCtaKey();
}
