package com.zendevia.shopping.internal.utils;

/**
 * Collapsed and expanded heights, with their default values.
 */
public final class SheetDimensions {
    /**
     * Values are plain mutable fields; nothing checks that collapsed stays below expanded.
     */
    public int collapsedHeight = 500;
    public int expandedHeight = 800;
}
