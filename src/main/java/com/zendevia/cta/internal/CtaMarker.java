package com.zendevia.cta.internal;

/**
 * Marker interface implemented by CTA keys such as {@link PrimaryCtaKey},
 * {@link SecondaryCtaKey} and {@link TertiaryCtaKey}.
 */
public interface CtaMarker {
}
