/*
 * Renders poll options as RecyclerView rows and reports a tapped row's position, but only while no
 * option is selected. setData swaps in the list together with the tally flag and total that every
 * bind reads. In tally mode each row shows a rounded percentage and a bar whose width falls
 * between half and full according to its share of the votes.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.common.databinding.FwPlayerCommonItemPollOptionBinding
import java.util.Locale

internal class PollOptionAdapter(private val localeProvider: LocaleProvider, private val onItemClicked: (Int) -> Unit) : RecyclerView.Adapter<PollOptionAdapter.PollOptionViewHolder>() {

    private val items = mutableListOf<PollOptionUiState>()
    private var isTally: Boolean = false
    private var total: Int = 0

    override fun onBindViewHolder(holder: PollOptionViewHolder, position: Int) {
        holder.bind(items[position], isTally, total) {
            // The check runs at click time, so once any option is selected, taps do nothing until
            // setData supplies a list with none selected.
            if (items.none { it.isSelected })
                onItemClicked.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollOptionViewHolder {
        val view = FwPlayerCommonItemPollOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PollOptionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    fun setData(data: List<PollOptionUiState>, isTally: Boolean, total: Int) {
        items.clear()
        items.addAll(data)
        this.isTally = isTally
        this.total = total
        // All rows are rebound because isTally and total affect every row.
        notifyDataSetChanged()
    }

    inner class PollOptionViewHolder(private val binding: FwPlayerCommonItemPollOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PollOptionUiState, isCalculatePercentage: Boolean, total: Int, onClicked: () -> Unit) = binding.run {
            text.text = item.text
            option.isSelected = item.isSelected

            if (isCalculatePercentage) {
                tally.isVisible = true
                updateTallyPercentage(tally, localeProvider.getLocale(), item.tally, total)
                updateTallyWidth(option, container, item.tally, total)
            } else {
                tally.isVisible = false
                // This resets any width that a recycled holder kept from tally mode.
                option.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            container.setOnClickListener {
                onClicked.invoke()
            }
        }

        @SuppressLint("DefaultLocale")
        private fun updateTallyPercentage(view: TextView, locale: Locale, tally: Int, total: Int) {
            // A zero total would divide to NaN or Infinity, so it prints 0% instead; otherwise a
            // tally of 1 out of 3 gives 33.33, printed as 33%.
            view.text = if (total != 0) {
                val percentage = (tally.toFloat() / total * 100)
                String.format(locale, "%.0f%%", percentage)
            } else {
                String.format(locale, "%d%%", 0)
            }
        }

        private fun updateTallyWidth(view: ViewGroup, container: ViewGroup, tally: Int, total: Int) {
            /** 50% width */
            val containerWidth = container.measuredWidth
            // Before layout the container is unmeasured, so the update reposts itself and retries
            // for as long as the width stays zero.
            if (containerWidth == 0) {
                view.post {
                    updateTallyWidth(view, container, tally, total) /** retry */
                }
                return
            }

            view.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            // The container width minus the option's horizontal margins, halved with integer
            // division.
            val halfWidth = (containerWidth - ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) -
                    ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)) / 2

            /** Percentage */
            val tallyWidth = if (total != 0) {
                (tally * halfWidth) / total
            } else {
                halfWidth
            }

            // Example: a width of 400 with no margins and a tally of 1 out of 4 gives 200 + 50 =
            // 250; a zero total gives the full 400.
            view.layoutParams.width = halfWidth + tallyWidth
            view.requestLayout()
        }
    }
}
