package com.zendevia.cta.internal;

/**
 * A CTA source that also carries a label.
 */
public interface NamedCtaSource extends CtaSourceProvider {
    /**
     * @return the label of this CTA source.
     */
    String getLabel();
}
