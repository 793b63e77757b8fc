package com.zendevia.player.common;

/**
 * Declares an empty abstract class with no members or state.
 */
public abstract class PlayerCommonBase {
}
