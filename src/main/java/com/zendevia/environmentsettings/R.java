package com.zendevia.environmentsettings;

/**
 * Wrapper for resources, may be generated. Should not be modified.
 */
public final class R {
    private R() {}
}
