/*
 * Builds the same kind of ordinal-to-case table as the sdk internal one, but with DEBUG as case 1
 * and VERBOSE as case 2. INFO through ASSERT keep 3 to 6.
 */
package com.zendevia.sdk.internal.timber;

import com.zendevia.logger.LogLevel;

/**
 * Maps LogLevel ordinals to switch case numbers.
 */
public abstract class TimberLogLevelSwitchMap {
    public static final int[] $SwitchMap$com$firework$logger$LogLevel;

    static {
        // Sizing the array from values() makes every ordinal a valid index, including those of
        // unmapped constants, which read 0.
        int[] map = new int[LogLevel.values().length];
        try {
            map[LogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.VERBOSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.ASSERT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$firework$logger$LogLevel = map;
    }
}
