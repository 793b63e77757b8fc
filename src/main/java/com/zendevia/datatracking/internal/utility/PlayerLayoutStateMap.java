/*
 * Builds, once at class load, a lookup array indexed by each layout state's ordinal that gives the
 * case number a switch over that enum uses, e.g. AUTO_PLAY gives 1 and DEFAULT gives 4.
 */
package com.zendevia.datatracking.internal.utility;

import com.zendevia.player.player.layout.VideoPlayerLayoutState;

/**
 * Maps each [VideoPlayerLayoutState] to its switch case index.
 */
public abstract class PlayerLayoutStateMap {
	public static final int[] $SwitchMap$com$firework$player$player$layout$VideoPlayerLayoutState;

	static {
		// Constants not listed keep 0, and each NoSuchFieldError catch leaves a missing constant's
		// slot at 0 instead of failing the class load.
		int[] is = new int[VideoPlayerLayoutState.values().length];
		try {
			is[VideoPlayerLayoutState.AUTO_PLAY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[VideoPlayerLayoutState.MINIMIZED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[VideoPlayerLayoutState.FULL_SCREEN.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			is[VideoPlayerLayoutState.DEFAULT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$firework$player$player$layout$VideoPlayerLayoutState = is;
	}
}
