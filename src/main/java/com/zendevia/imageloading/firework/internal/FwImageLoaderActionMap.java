/*
 * Declares an empty abstract class that holds no state or behavior.
 */
package com.zendevia.imageloading.firework.internal;

public abstract class FwImageLoaderActionMap {
}
