/*
 * Shows a list of feedback options as rows, each with a title and a Glide-loaded icon taken from
 * either the selected or the not-selected icon field of its FeedbackOptions entry. The adapter
 * works on the caller's own list and flips isSelected on its items directly, so the selection
 * lives in the data, while selectedPosition remembers the index it last marked. A row tap moves
 * the selection, redraws every row and then reports the new position and item to the optional
 * listener from setOnOptionSelectedListener.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.FeedbackOptions

import databinding.FeedbackOptionsItemBinding

class FeedbackOptionsAdapter(
    private val context: Context,
    private val listItems: ArrayList<FeedbackOptions>
) : RecyclerView.Adapter<FeedbackOptionsAdapter.OptionViewHolder>() {
    /**
     * Starts at 0 whatever the items' isSelected flags hold, so the first tap on another row
     * clears item 0.
     */
    private var selectedPosition = 0
    private var listener: OnOptionSelectedListener? = null

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Holds the binding from the latest onCreateViewHolder call, which bind uses when its own row
     * has no binding.
     */
    private lateinit var binding: FeedbackOptionsItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_feedback_options_view, parent, false
        )

        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback_options_view, parent, false)
        OptionViewHolder(v)
        return OptionViewHolder(binding.root)
    }

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        this.listener = listener;
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class OptionViewHolder
        (view: View) : RecyclerView.ViewHolder(view) {

        // The icon is chosen from isSelected at bind time, so after notifyDataSetChanged each row
        // shows the list's current flags.
        fun bind(position: Int) {
            var currentItem = listItems.get(position)
            // The binding attached to this row, falling back to the last inflated one.
            val itemBinding = DataBindingUtil.getBinding<FeedbackOptionsItemBinding>(itemView) ?: binding
            itemBinding.optionTitleTextView.setText(currentItem.feedbackOptionTitle)

            if (currentItem.isSelected) {
                var requestBuilder : RequestBuilder<Drawable>? = null
                 requestBuilder = Glide.with(context)
                    .load(currentItem.feedbackOptionSelectedIcon)

                requestBuilder?.into(itemBinding.optionIconImageView)
            } else {

                var requestBuilder : RequestBuilder<Drawable>? = null
                requestBuilder = Glide.with(context)
                    .load(currentItem.feedbackOptionNotSelectedIcon)

                requestBuilder?.into(itemBinding.optionIconImageView)
            }

            // The listener captures this bind's position and item, and the next bind of the row
            // replaces it.
            itemView.setOnClickListener { view -> onItemClicked(position , currentItem,view)}

        }

        private fun onItemClicked(position: Int, currentItem: FeedbackOptions, view: View) {
                // A tap on the row already marked does nothing. Example: selectedPosition 0 and a
                // tap on row 2 clears item 0, marks item 2, redraws all rows, calls the listener
                // with (2, item 2) and sets selectedPosition to 2.
                if (selectedPosition != position) {

                    listItems.get(selectedPosition).isSelected = false
                    currentItem.isSelected = true
                    notifyDataSetChanged()
                    listener?.onOptionSelected(position, currentItem)
                    selectedPosition = position

                }
        }
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(position: Int, item: FeedbackOptions)
    }

}
