package com.zendevia.featuretoggle.internal;

/**
 * Adds no members; marks a FeatureToggleSource backed by a remote origin.
 */
public interface RemoteFeatureToggleSource extends FeatureToggleSource {}
