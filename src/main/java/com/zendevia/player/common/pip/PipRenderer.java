/*
 * Declares an empty abstract class; it renders nothing by itself here.
 */
package com.zendevia.player.common.pip;

public abstract class PipRenderer {
}
