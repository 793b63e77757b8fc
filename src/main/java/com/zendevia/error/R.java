package com.zendevia.error;

/**
 * Wrapper for resources, may be generated. Should not be modified.
 */
public final class R {
    private R() {}
}
