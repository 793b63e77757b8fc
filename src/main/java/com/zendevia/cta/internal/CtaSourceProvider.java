package com.zendevia.cta.internal;

/**
 * Supplies a [CtaButtonUiState] for a CTA (Call-To-Action).
 */
public interface CtaSourceProvider {
    /**
     * Resolves the current [CtaButtonUiState].
     *
     * @return the CTA button state
     */
    CtaButtonUiState resolve();
}
