/*
 * Fills the player's option menu list from OptionMenuSelectionItem values, shown as one of two
 * screens: the main menu rows or the subtitle detail rows. setData stores the items and the screen
 * type together. getItemViewType turns the screen type into a layout id, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder hands each item to that holder's bind. Each
 * bound row sets its text from the item and wires its click to the caller's
 * OnMoreOptionItemClickListener, which receives every user choice. The locale passed in sets the
 * language used for subtitle language names.
 */
package com.zendevia.player.pager.optionmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.player.pager.R
import com.zendevia.player.pager.databinding.FwPlayerPagerMenuSelectionItemBinding
import com.zendevia.player.pager.databinding.FwPlayerPagerSubtitleSelectionItemBinding
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuScreenType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSelectionItem
import com.zendevia.utility.setOnSingleClick
import java.util.Locale

internal class OptionMenuAdapter(
    private val locale: Locale,
    internal val onMoreOptionItemClickListener: OnMoreOptionItemClickListener,
) : RecyclerView.Adapter<OptionMenuAdapter.ViewHolder>() {

    private val items = mutableListOf<OptionMenuSelectionItem>()

    /**
     * Only setData writes this, and it starts as MENUS, so an adapter that has no data yet reports
     * the main menu.
     */
    private var _optionMenuScreenType: OptionMenuScreenType = OptionMenuScreenType.MENUS

    val optionMenuScreenType: OptionMenuScreenType
        get() = _optionMenuScreenType

    inner class MenuSelectionViewHolder(
        private val binding: FwPlayerPagerMenuSelectionItemBinding,
    ) : ViewHolder(binding.root) {

        /**
         * Each handled branch sets both the arrow and the result visibility, because one holder is
         * reused for rows of different types.
         */
        override fun bind(
            item: OptionMenuSelectionItem,
            position: Int,
            listSize: Int
        ) = with(binding) {
            val res = root.context.resources
            when (item.type) {
                MoreOptionsType.SHARE -> {
                    tvOptionMenuSelectionTitle.text = res.getString(R.string.fw_player_pager__btn_share)
                    ivArrowRight.isVisible = false
                    tvOptionMenuSelectionResult.isVisible = false

                    // itemCount is the adapter's row count, not a property of this item. When
                    // Share is the only row (a count of 1) the title is centred; otherwise it
                    // lines up at the start with the other rows.
                    if (itemCount > 1) {
                        tvOptionMenuSelectionTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    } else {
                        tvOptionMenuSelectionTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }

                    root.setOnSingleClick { onMoreOptionItemClickListener.onShareItemClick() }
                }
                MoreOptionsType.SUBTITLE -> {
                    tvOptionMenuSelectionTitle.text = res.getString(R.string.fw_player_pager__btn_subtitle)
                    ivArrowRight.isVisible = true
                    tvOptionMenuSelectionResult.isVisible = true

                    // The result text is chosen in this order: the default flag, then a language
                    // code, then Off. For example, isDefault false with language "fr-CA" shows the
                    // name of "fr" in the adapter's locale, with its first letter upper-cased
                    // because some locales give language names in lower case.
                    if (item.isDefault) {
                        tvOptionMenuSelectionResult.text = res.getString(R.string.fw_player_pager__btn_default)
                    } else if (item.language.isNotEmpty()) {
                        tvOptionMenuSelectionResult.text = languageToDisplayName(locale, item.language)
                            .replaceFirstChar { it.uppercase(Locale.ROOT) }
                    } else {
                        tvOptionMenuSelectionResult.text = res.getString(R.string.fw_player_pager__btn_off)
                    }

                    root.setOnSingleClick { onMoreOptionItemClickListener.onSubtitleItemClick() }
                }
                MoreOptionsType.LIVE_CAPTION -> {
                    tvOptionMenuSelectionTitle.text = res.getString(R.string.fw_player_pager__btn_caption)
                    // The result text is made visible here, so a recycled row does not keep
                    // whatever visibility an earlier bind left.
                    ivArrowRight.isVisible = true
                    tvOptionMenuSelectionResult.isVisible = true

                    tvOptionMenuSelectionResult.text =
                        if (item.isEnabled)
                            res.getString(R.string.fw_player_pager__btn_on)
                        else
                            res.getString(R.string.fw_player_pager__btn_off)

                    root.setOnSingleClick { onMoreOptionItemClickListener.onSubtitleItemClick() }
                }

                else -> return@with
            }
        }
    }

    inner class SubtitleSelectionViewHolder(
        private val binding: FwPlayerPagerSubtitleSelectionItemBinding,
    ) : ViewHolder(binding.root) {

        override fun bind(
            item: OptionMenuSelectionItem,
            position: Int,
            listSize: Int
        ) = with(binding) {
            val res = root.context.resources
            // Only these four item types are handled here; any other type returns and leaves the
            // row as it is.
            when (item.type) {
                MoreOptionsType.OFF -> {
                    tvSubtitleSelectionTitle.text = res.getString(R.string.fw_player_pager__btn_off)
                    tvSubtitleSelectionTitle.setOnClickListener { onMoreOptionItemClickListener.onSubtitleOff() }
                }
                MoreOptionsType.DEFAULT -> {
                    tvSubtitleSelectionTitle.text = res.getString(R.string.fw_player_pager__btn_default)
                    tvSubtitleSelectionTitle.setOnClickListener { onMoreOptionItemClickListener.onSubtitleDefault() }
                }
                MoreOptionsType.LANGUAGE -> {
                    tvSubtitleSelectionTitle.text = languageToDisplayName(locale, item.language)
                    tvSubtitleSelectionTitle.setOnClickListener { onMoreOptionItemClickListener.onSubtitleChangeLanguage(item.language) }
                }
                MoreOptionsType.LIVE_CAPTION_OPTION -> {
                    // The row offers the opposite of the current state. When captions are enabled
                    // it reads Off, and a click sends !isEnabled, which is false, so captions turn
                    // off.
                    tvSubtitleSelectionTitle.text =
                        if (item.isEnabled)
                            res.getString(R.string.fw_player_pager__btn_off)
                        else
                            res.getString(R.string.fw_player_pager__btn_on)
                    tvSubtitleSelectionTitle.setOnClickListener { onMoreOptionItemClickListener.onLiveCaptionOptionChanged(!item.isEnabled) }
                }
                else -> return@with
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder receives the list size along with the position in bind.
        holder.bind(items[position], position, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The view type is the layout resource id returned by getItemViewType, so each branch
        // matches one layout. Any other value throws IllegalArgumentException.
        return when (viewType) {
            R.layout.fw_player_pager__menu_selection_item -> {
                MenuSelectionViewHolder(FwPlayerPagerMenuSelectionItemBinding.inflate(inflater, parent, false))
            }
            R.layout.fw_player_pager__subtitle_selection_item -> {
                SubtitleSelectionViewHolder(FwPlayerPagerSubtitleSelectionItemBinding.inflate(inflater, parent, false))
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    private fun languageToDisplayName(locale: Locale, stringLoc: String?): String {
        if (stringLoc == null) return ""
        // Keeps only the part before the first hyphen, so "en-US" becomes "en" and the region is
        // dropped from the shown name.
        val language = stringLoc.split("-").getOrNull(0)

        // The name is given in the adapter's locale, not the device default. A null code has
        // already returned an empty string above.
        return Locale(Locale(language ?: "").toString()).getDisplayLanguage(locale)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, because one screen type covers the whole list.
        return when (optionMenuScreenType) {
            OptionMenuScreenType.MENUS -> R.layout.fw_player_pager__menu_selection_item
            OptionMenuScreenType.SUBTITLE_DETAILS -> R.layout.fw_player_pager__subtitle_selection_item
        }
    }

    /**
     * The screen type is stored before notifyDataSetChanged, so the rebind that follows calls
     * getItemViewType under the new screen. A full refresh is used because switching screens
     * changes the type of every row.
     */
    fun setData(data: List<OptionMenuSelectionItem>, optionMenuScreenType: OptionMenuScreenType) {
        items.clear()
        items.addAll(data)
        _optionMenuScreenType = optionMenuScreenType
        notifyDataSetChanged()
    }

    /**
     * A shared base, so onBindViewHolder can call bind without knowing which of the two holders it
     * has.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: OptionMenuSelectionItem, position: Int, listSize: Int)
    }

    /**
     * Receives the clicks from both screens. The adapter only forwards each choice and keeps no
     * record of it.
     */
    interface OnMoreOptionItemClickListener{
        //Share
        fun onShareItemClick()
        //Subtitle
        fun onSubtitleItemClick()
        fun onSubtitleDefault()
        fun onSubtitleOff()
        /**
         * Receives the item's full language string as stored, including any region part, not the
         * shortened form shown on screen.
         */
        fun onSubtitleChangeLanguage(language: String)

        //Live Caption
        fun onLiveCaptionOptionChanged(enabled: Boolean)
    }
}
