/*
 * Shared singleton no-argument callback; invoking it has no effect.
 */
package com.zendevia.storyblock

internal object AddCurrentPlayerPagerViewCallback : () -> Unit {
    override fun invoke() {
        // Empty function
    }
}
