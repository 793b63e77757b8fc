/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.zendevia.player.common.internal.pip;

public abstract class PipInternalBase {
}
