package com.zendevia.datatracking.internal.session

/**
 * Default no-op, so the counter listener can always be invoked before a tracker replaces it.
 */
internal object EmptyCounterListener: (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Nothing to do here
    }
}
