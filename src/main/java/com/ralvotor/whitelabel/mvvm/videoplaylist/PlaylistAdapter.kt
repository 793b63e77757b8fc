/*
 * Renders a list of FabricationModel videos as RecyclerView rows, each with a title, a thumbnail
 * loaded by Glide, a relative creation time and a play icon. onBindViewHolder first clears the
 * row's old thumbnail, then the holder reads the item at the bound position, fills the row and
 * installs a click handler. The row whose item is flagged isPlaying is shown activated and
 * selected with an animated GIF icon. Clicks on that row are ignored, and clicks on any other row
 * go to the listener given to setListener, if one has been set.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.FabricationModel
import databinding.ItemVideoPlayListViewBinding

class PlaylistAdapter(private val context: Context, private var playListVideos: ArrayList<FabricationModel>) : RecyclerView.Adapter<PlaylistAdapter.VideoViewHolder>() {

    /**
     * Holds only the binding inflated most recently; each row is drawn through the binding passed
     * to its own holder.
     */
    private lateinit var binding: ItemVideoPlayListViewBinding
    /**
     * Stays null until setListener is called, and until then clicks reach no one.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Each holder keeps the binding of its own row.
        binding = ItemVideoPlayListViewBinding.inflate(LayoutInflater.from(context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Clearing first stops a recycled row from showing the previous item's thumbnail while
        // loading, or when the new item has no cover image and no Glide load replaces it.
        holder.clearImage()
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return playListVideos.size
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class VideoViewHolder(private val binding: ItemVideoPlayListViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun clearImage() {
            binding.thumbnail.setImageDrawable(null)
        }

        fun bind(position: Int) {
            val playlistVideo = playListVideos[position]
            bindVideo(playlistVideo.title, playlistVideo.coverImage, playlistVideo.isPlaying, playlistVideo.createdOn)
            // The click handler captures this position; binding the row again replaces the
            // handler.
            setClickListener(position)
        }

        private fun bindVideo(title: String?, thumbnail: String?, isPlaying: Boolean, createdAt: String?) {
            if (title != null) {
                binding.title.text = title
            } else {
                binding.title.text = ""
            }
            if (thumbnail != null) {
                Glide.with(context).asBitmap().load(thumbnail).centerCrop().placeholder(R.drawable.placeholder_default_image).into(binding.thumbnail)
            }
            if (createdAt != null) {
                // createdOn is read as seconds and scaled to milliseconds, e.g. "120" becomes
                // 120000, and the text is given in whole minutes or coarser. A non-numeric string
                // makes toLong throw.
                binding.time.text = DateUtils.getRelativeTimeSpanString(createdAt.toLong() * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
            } else {
                binding.time.text = ""
            }
            // Both branches set every state flag and the icon, so a recycled row never keeps the
            // playing look of its previous item.
            if (isPlaying) {
                itemView.isActivated = true
                itemView.isSelected = true
                binding.card.isActivated = true
                binding.card.isSelected = true
                Glide.with(context).asGif().load(R.drawable.now_playing).into(binding.playIcon)
            } else {
                itemView.isActivated = false
                itemView.isSelected = false
                binding.card.isActivated = false
                binding.card.isSelected = false
                Glide.with(context).asBitmap().load(R.drawable.youtube_play_icon).into(binding.playIcon)
            }
        }

        private fun setClickListener(position: Int) {
            itemView.setOnClickListener { view -> onItemClicked(position, view) }
        }

        private fun onItemClicked(position: Int, view: View) {
            // The playing state is checked when the click happens, not when the row was bound.
            if (!playListVideos[position].isPlaying) {
                listener?.onItemClick(position)
            }
        }
    }
}
