/*
 * Fills a table, once when the class loads, that maps each LogLevel ordinal to a case number from
 * 1 to 6 in the order VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT. For example, the slot at INFO's
 * ordinal holds 3, and any unlisted constant reads 0.
 */
package com.zendevia.sdk.internal;

import com.zendevia.logger.LogLevel;

/**
 * Maps LogLevel ordinals to switch case numbers.
 */
public abstract class LogLevelSwitchMap {
    public static final int[] $SwitchMap$com$firework$logger$LogLevel;

    static {
        int[] map = new int[LogLevel.values().length];
        // Each entry has its own guard, so a constant absent from the loaded enum skips only that
        // entry.
        try {
            map[LogLevel.VERBOSE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogLevel.DEBUG.ordinal()] = 2;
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
