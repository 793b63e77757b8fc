/*
 * Singleton CTA source whose resolve delegates to CtaStateMapper.toViewState, passing itself as
 * the source.
 */
package com.zendevia.cta.internal;

public final class DefaultCtaSource implements CtaSourceProvider {

    public static final DefaultCtaSource INSTANCE = new DefaultCtaSource();

    @Override
    public CtaButtonUiState resolve() {
        return CtaStateMapper.toViewState(this);
    }
}
