/*
 * Declares an empty abstract class with no members, open to subclassing.
 */
package com.zendevia.player.pager;

public abstract class PlayerPagerHelper { }
