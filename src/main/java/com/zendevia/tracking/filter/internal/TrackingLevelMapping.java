/*
 * At class load, builds an array indexed by TrackingLevel ordinal that maps ALL to 1,
 * ESSENTIAL_ONLY to 2 and NONE to 3; any other constant keeps 0. Each assignment catches
 * NoSuchFieldError, so a constant missing at runtime only leaves its slot at 0.
 */
package com.zendevia.tracking.filter.internal;

import com.zendevia.tracking.TrackingLevel;

/**
 * Maps tracking levels to switch case indices.
 */
public abstract class TrackingLevelMapping {
    public static final int[] $SwitchMap$com$firework$tracking$TrackingLevel;

    static {
        int[] mapping = new int[TrackingLevel.values().length];
        try {
            mapping[TrackingLevel.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[TrackingLevel.ESSENTIAL_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[TrackingLevel.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$firework$tracking$TrackingLevel = mapping;
    }
}
