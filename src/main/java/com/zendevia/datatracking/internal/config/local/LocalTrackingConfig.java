package com.zendevia.datatracking.internal.config.local;

import java.util.HashMap;

/**
 * Holds a mutable map from string keys to parsed VAST models, created empty with each instance.
 */
public final class LocalTrackingConfig {
    public final HashMap<String, com.zendevia.core.vastparser.vast.VastModel> entries = new HashMap<>();
}
