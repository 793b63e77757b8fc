/*
 * Base ListAdapter for feed lists that can show a loading row: when showLoading is set, the
 * position of the last submitted item gets its own view type and the loading layout. All other
 * positions are created and bound by a subclass through createFeedHolder and bindFeedHolder. Binds
 * that carry ItemChangePayload objects update only the changed parts of a FeedViewHolder instead
 * of rebinding it in full. boundHolders gains holders on full binds and loses them when
 * RecyclerView recycles them.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.videofeed.R

/**
 * Adapter which handles showing the "Loading" service item
 */
internal abstract class FeedLoadingAdapter :
    ListAdapter<FeedItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Read only in getItemViewType; setting it does not notify the adapter, so rows already laid
     * out keep their view type until they are rebound.
     */
    internal var showLoading: Boolean = false
    internal var onBindItem: (holder: FeedViewHolder, item: FeedItem) -> Unit = DefaultBindAction
    internal var onBindPayload: (holder: FeedViewHolder, payload: ItemChangePayload) -> Unit = DefaultPayloadBindAction
    /**
     * Gains a holder on every bind without payloads, including the loading holder, and loses one
     * occurrence of it in onViewRecycled.
     */
    internal val boundHolders = ArrayList<RecyclerView.ViewHolder>()
    internal var onItemClicked: (feedItem: FeedItem, position: Int) -> Unit = { _, _ -> }
    internal var onAccessibilityFocused: (view: View, position: Int) -> Unit = { _, _ -> }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        boundHolders.remove(holder)
    }

    fun feedItemAt(index: Int): FeedItem = getItem(index)

    private companion object {
        private val diffCallback = FeedItemDiffCallback()
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    final override fun getItemViewType(position: Int): Int {
        // With showLoading true and 10 items, position 9 gets VIEW_TYPE_LOADING and positions 0 to
        // 8 get VIEW_TYPE_DEFAULT.
        return if (showLoading && position == itemCount - 1) VIEW_TYPE_LOADING else VIEW_TYPE_DEFAULT
    }

    abstract fun createFeedHolder(parent: ViewGroup): FeedViewHolder

    abstract fun bindFeedHolder(holder: FeedViewHolder, position: Int)

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeedViewHolder) {
            bindFeedHolder(holder, position)
        }
        boundHolders.add(holder)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is FeedViewHolder) {
            if (payloads.isNotEmpty()) {
                val item = getItem(position)
                // Payloads of other types lead to a full bind. Each ItemChangePayload is applied
                // in turn: a content change also rebinds, and a footer or state change only
                // rebinds.
                val itemChangePayloads = payloads.filterIsInstance<ItemChangePayload>()
                if (itemChangePayloads.isEmpty()) {
                    bindFeedHolder(holder, position)
                } else {
                    itemChangePayloads.forEach {
                        if (it.headerChanged) holder.updateHeader(item)
                        if (it.contentChanged) {
                            holder.updateContent(item)
                            holder.bind(item)
                        }
                        if (it.footerChanged || it.stateChanged) holder.bind(item)
                    }
                }
            } else {
                bindFeedHolder(holder, position)
            }
        }
        // Only binds without payloads add the holder, so a partial update does not add it a second
        // time.
        if (payloads.isEmpty()) boundHolders.add(holder)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == VIEW_TYPE_LOADING) {
            LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fw_video_feed__view_loading_feed,
                    parent,
                    false
                )
            )
        } else {
            createFeedHolder(parent)
        }
}
