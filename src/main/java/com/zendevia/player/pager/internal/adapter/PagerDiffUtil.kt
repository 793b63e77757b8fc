package com.zendevia.player.pager.internal.adapter

import androidx.recyclerview.widget.DiffUtil

import com.zendevia.player.pager.PagerItem

internal class PagerDiffUtil : DiffUtil.ItemCallback<PagerItem>() {

    override fun areItemsTheSame(oldItem: PagerItem, newItem: PagerItem): Boolean {
        // Identity follows the feed element id, so a moved element keeps its page.
        return oldItem.feedElement.id == newItem.feedElement.id
    }

    /**
     * Content equality compares the pager item id instead, so a changed id causes a rebind.
     */
    override fun areContentsTheSame(oldItem: PagerItem, newItem: PagerItem): Boolean {
        // contents are treated as unchanged as long as the pager item ids match
        return oldItem.id == newItem.id
    }
}
