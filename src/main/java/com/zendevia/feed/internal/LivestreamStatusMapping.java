/*
 * Builds at class load an array, indexed by each LivestreamStatus ordinal, giving the 1-based case
 * number a switch over that status uses: ACTIVE is 1 through REPLAY at 5.
 */
package com.zendevia.feed.internal;

import com.zendevia.common.livestream.LivestreamStatus;

/**
 * Maps each [LivestreamStatus] to its switch case index.
 */
public abstract class LivestreamStatusMapping {
	public static final int[] $SwitchMap$com$firework$common$livestream$LivestreamStatus;

	static {
		// Unlisted constants stay 0, and each NoSuchFieldError catch keeps a missing constant from
		// breaking the class load.
		int[] is = new int[LivestreamStatus.values().length];
		try {
			is[LivestreamStatus.ACTIVE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[LivestreamStatus.PAUSED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[LivestreamStatus.IDLE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			is[LivestreamStatus.COMPLETED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			is[LivestreamStatus.REPLAY.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$firework$common$livestream$LivestreamStatus = is;
	}
}
