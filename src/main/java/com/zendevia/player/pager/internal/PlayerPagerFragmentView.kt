/*
 * Methods the pager presenter calls on its fragment: set up at an index, and close.
 */
package com.zendevia.player.pager.internal

internal interface PlayerPagerFragmentView {
    fun initialize(index: Int)
    fun close()
}
