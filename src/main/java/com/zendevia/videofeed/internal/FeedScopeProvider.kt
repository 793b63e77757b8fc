package com.zendevia.videofeed.internal

import ro.l0_2
import ro.r2_2
import ro.z0_2

internal object FeedScopeProvider : () -> Any {
    /**
     * Evaluated on every call; this object caches nothing between calls.
     */
    override fun invoke(): Any = l0_2.a(r2_2.b() + z0_2.c())
}
