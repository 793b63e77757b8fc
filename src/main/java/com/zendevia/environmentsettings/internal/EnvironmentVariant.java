package com.zendevia.environmentsettings.internal;

/**
 * Represents different environment variants.
 */
public interface EnvironmentVariant {}
