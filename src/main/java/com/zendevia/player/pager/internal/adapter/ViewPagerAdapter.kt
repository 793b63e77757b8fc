/*
 * Supplies ViewPager2 with one fragment per pager item, choosing the fragment class from the item
 * type. Items arrive through setItems, which hands them to an AsyncListDiffer; the differ's
 * current list then backs the item count, stable ids, containsItem and fragment creation, so all
 * of them read the same snapshot once a diff has been applied.
 */
package com.zendevia.player.pager.internal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.player.pager.PagerItem
import com.zendevia.player.pager.livestreamplayer.completed.CompletedFragment
import com.zendevia.player.pager.livestreamplayer.live.LiveFragment
import com.zendevia.player.pager.livestreamplayer.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.trailer.TrailerFragment
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment

internal class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val parentScopeId: String
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Computes diffs off the main thread with PagerDiffUtil and dispatches the resulting updates
     * to this adapter, so currentList changes only after a diff completes.
     */
    private val asyncDiffer = AsyncListDiffer(this, PagerDiffUtil())

    override fun createFragment(position: Int): Fragment {
        val pagerItem = asyncDiffer.currentList[position]

        return createFragment(pagerItem)
    }

    // Creates the fragment matching the type of the given pager item
    private fun createFragment(pagerItem: PagerItem): Fragment {
        // Each factory gets the feed element id and parentScopeId; the video and ad fragments take
        // the id first, while the livestream fragments take the scope id first.
        return when (pagerItem.type) {
            PagerItem.ItemType.VIDEO -> VideoPlayerFragment.newInstance(pagerItem.feedElement.id, parentScopeId)
            PagerItem.ItemType.BETWEEN_AD -> FwaiVideoPlayerFragment.newInstance(pagerItem.feedElement.id, parentScopeId)
            PagerItem.ItemType.LIVE -> LiveFragment.newInstance(parentScopeId, pagerItem.feedElement.id)
            PagerItem.ItemType.TRAILER -> TrailerFragment.newInstance(parentScopeId, pagerItem.feedElement.id)
            PagerItem.ItemType.REPLAY -> ReplayFragment.newInstance(parentScopeId, pagerItem.feedElement.id)
            PagerItem.ItemType.COMPLETED -> CompletedFragment.newInstance(parentScopeId, pagerItem.feedElement.id)
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        // must agree with getItemId, since the adapter uses stable ids
        return asyncDiffer.currentList.any { it.id == itemId }
    }

    override fun getItemCount(): Int {
        return asyncDiffer.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // stable id of the pager item at the given position
        return asyncDiffer.currentList[position].id
    }
    fun setItems(newItems: List<PagerItem>, onSetItemsCallback: Runnable) {
        // The callback runs once the new list is committed to currentList, so callers can rely on
        // the new positions only after it fires.
        asyncDiffer.submitList(newItems, onSetItemsCallback)
    }
}
