/*
 * RecyclerView adapter that shows a fixed list of emoji strings, one per row, and reports the
 * tapped emoji through onEmojiSent. onCreateViewHolder inflates a row binding and hands it the
 * callback; onBindViewHolder fills it with the emoji at that position.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemChatEmojiBinding

class EmojisAdapter(
    private val emojis: List<String>,
    private val onEmojiSent: (String) -> Unit
) : RecyclerView.Adapter<EmojisAdapter.EmojiViewHolder>() {

    inner class EmojiViewHolder(
        private val binding: FwLivestreamPlayerItemChatEmojiBinding,
        private val onEmojiSent: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the text and replaces the click listener on each rebind, so a recycled row reports
         * the emoji it now shows.
         */
        fun bind(emoji: String) {
            binding.tvEmoji.text = emoji
            binding.tvEmoji.setOnClickListener {
                onEmojiSent.invoke(emoji)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EmojiViewHolder {
        val binding = FwLivestreamPlayerItemChatEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmojiViewHolder(binding, onEmojiSent)
    }

    override fun getItemCount(): Int = emojis.size

    override fun onBindViewHolder(
        holder: EmojiViewHolder,
        position: Int
    ) {
        holder.bind(emojis[position])
    }
}
