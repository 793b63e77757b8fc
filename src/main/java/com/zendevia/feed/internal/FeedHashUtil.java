package com.zendevia.feed.internal;

import java.util.List;

public abstract class FeedHashUtil
{
	// Adds the list's hash to the running hash, then scales the sum by the multiplier.
	public static int combineHash(List list, int seed, int multiplier) {
		// The int arithmetic overflows silently. A list of hash 5 with seed 2 and multiplier 31
		// gives (5+2)*31 = 217; a null list throws.
		return (list.hashCode() + seed) * multiplier;
	}
}
