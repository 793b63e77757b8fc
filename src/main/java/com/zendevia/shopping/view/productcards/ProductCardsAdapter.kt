/*
 * Renders a list of product cards in a RecyclerView, choosing for each item between a built-in
 * card layout and a container that hosts a caller-supplied FwProductCardView. getItemViewType maps
 * each item subtype to a layout resource id. onCreateViewHolder inflates that layout at the fixed
 * card size and picks the matching holder, and onBindViewHolder hands the item to that holder's
 * bind. Default cards are themed, rounded, filled with text and an image loaded through
 * imageLoader, and report accessibility focus through a listener the owner sets. Custom cards
 * leave drawing to the supplied view and take clicks through an overlay, and list updates are
 * diffed by productId and then by equality of same-typed items.
 */
package com.zendevia.shopping.view.productcards

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingProductCardContainerBinding
import com.zendevia.shopping.databinding.FwShoppingProductCardItemBinding

/**
 * Both view types are sized to cardWidthPx by cardHeightPx when created.
 * customProductCardViewProvider must be non-null whenever a ProductCardItemCustom is submitted,
 * since the custom holder calls it with !!, and videoInfo is passed to every custom card bind.
 */
internal class ProductCardsAdapter(
    private val imageLoader: ImageLoader,
    private val cardWidthPx: Int,
    private val cardHeightPx: Int,
    private val customProductCardViewProvider: (() -> FwProductCardView)?,
    private val videoInfo: VideoInfo,
) : ListAdapter<ProductCardItem, ProductCardsAdapter.ProductCardViewHolder>(DiffCallback) {

    /**
     * Defaults to a no-op so the accessibility delegates can invoke it before any listener is set;
     * it receives the focused view and the card's index.
     */
    private var onAccessibilityFocused: (View, Int) -> Unit = { _, _ -> }

    /**
     * Replaces the listener rather than adding one. Delegates already installed read this field
     * when focus happens, so they use the newest listener.
     */
    fun setOnAccessibilityFocusListener(onAccessibilityFocused: (View, Int) -> Unit) {
        this.onAccessibilityFocused = onAccessibilityFocused
    }

    override fun onBindViewHolder(holder: ProductCardViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The view type is the layout resource id returned by getItemViewType, so the same
            // constants drive both inflation and the choice of holder.
            R.layout.fw_shopping__product_card_item -> {
                val binding = FwShoppingProductCardItemBinding.inflate(inflater, parent, false)
                // Inflating with a parent and attachToRoot false still gives the root layout
                // params from the parent, so layoutParams is non-null here and is overwritten with
                // the fixed card size.
                binding.root.setItemSize(cardWidthPx, cardHeightPx)
                ProductCardDefaultViewHolder(binding)
            }
            R.layout.fw_shopping__product_card_container -> {
                val binding = FwShoppingProductCardContainerBinding.inflate(inflater, parent, false)
                binding.root.setItemSize(cardWidthPx, cardHeightPx)
                // Only the root is passed; the holder finds its child views by id and builds the
                // custom card view itself.
                ProductCardCustomViewHolder(binding.root)
            }
            else -> throw IllegalArgumentException("Unknown product card item view type: $viewType")
        }
    }

    /**
     * Changes the existing layout params in place, so it needs them already set; requestLayout
     * makes the new size take effect.
     */
    private fun View.setItemSize(
        width: Int,
        height: Int,
    ) = with(layoutParams) {
        this.width = width
        this.height = height
        requestLayout()
    }

    /**
     * Sets the strike-through flag on the paint in both branches because a recycled view keeps the
     * flag from its previous item; a null label clears the text to empty.
     */
    private fun TextView.setOriginalPrice(item: ProductCardItemDefault) {
        item.originalPriceLabel?.let {
            paint.isStrikeThruText = true
            text = it
        } ?: run {
            paint.isStrikeThruText = false
            text = ""
        }
    }

    /**
     * Installs delegates on both the card root and its CTA container so focusing either one
     * reports the same index. They are replaced on every bind, so a recycled view reports its
     * latest index.
     */
    private fun setupAccessibility(
        binding: FwShoppingProductCardItemBinding,
        index: Int,
    ) {
        with(binding) {
            ViewCompat.setAccessibilityDelegate(root, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    // The node info is built repeatedly, and the callback fires only when the node
                    // currently holds accessibility focus.
                    if (info.isAccessibilityFocused) {
                        onAccessibilityFocused.invoke(v, index)
                    }
                }
            })

            ViewCompat.setAccessibilityDelegate(ctaLabelContainer, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    if (info.isAccessibilityFocused) {
                        onAccessibilityFocused.invoke(v, index)
                    }
                }
            })
        }
    }

    /**
     * Any item subtype other than the two handled throws here, before a holder is created.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is ProductCardItemDefault -> R.layout.fw_shopping__product_card_item
            is ProductCardItemCustom -> R.layout.fw_shopping__product_card_container
            else -> throw IllegalArgumentException("Unknown product card item type: ${item.javaClass}")
        }

    /**
     * Common base so the adapter can bind without knowing which layout was inflated; each subclass
     * casts the item to its own subtype.
     */
    abstract class ProductCardViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            item: ProductCardItem,
            position: Int,
        )
    }

    inner class ProductCardCustomViewHolder(
        view: View,
    ) : ProductCardViewHolder(view) {
        private val customCardContainer: FrameLayout = view.findViewById(R.id.custom_card_container)
        private val overlay: View = view.findViewById(R.id.overlay)
        /**
         * Created once per holder, not per bind. The provider has to return a new view on each
         * call, because addView rejects a view that already has a parent.
         */
        private val customCardView: FwProductCardView = customProductCardViewProvider!!.invoke()

        /**
         * Matches the container in both directions so the custom view fills the card size set in
         * onCreateViewHolder.
         */
        init {
            customCardView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            customCardContainer.addView(customCardView)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(
            item: ProductCardItem,
            position: Int,
        ) {
            // The cast holds because getItemViewType assigns this holder only to
            // ProductCardItemCustom.
            val item = item as ProductCardItemCustom
            val productCardDetails = item.productCardDetails
            customCardView.bind(productCardDetails, videoInfo)
            // Clicks are taken by the overlay, not the custom view. bindingAdapterPosition is read
            // at click time, and NO_POSITION, as for a removed item, is skipped.
            overlay.setOnClickListener {
                val currentPosition = bindingAdapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    item.onItemClick(currentPosition)
                }
            }
        }
    }

    inner class ProductCardDefaultViewHolder(
        private val binding: FwShoppingProductCardItemBinding,
    ) : ProductCardViewHolder(binding.root) {

        /**
         * Resolves every color and drawable from the item's resource ids against the root's
         * context, so each bind repaints all themed parts of a recycled card.
         */
        private fun setTheme(
            binding: FwShoppingProductCardItemBinding,
            resources: ProductCardItemDefault.ThemedResources,
        ) = with(binding) {
            root.background = ContextCompat.getDrawable(
                root.context,
                resources.getBackgroundDrawableRes(),
            )

            val context = root.context
            ContextCompat
                .getColor(context, resources.getTextColorRes())
                .also { color ->
                    tvProductTitle.setTextColor(color)
                    tvPrice.setTextColor(color)
                    tvCtaLabel.setTextColor(color)
                    // SRC_ATOP tints the arrow icon's drawn pixels with the text color so it
                    // matches the labels.
                    ivCtaLabelArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }

            ContextCompat.getColor(context, resources.getTextOriginalPriceColorRes()).also { color ->
                tvOriginalPrice.setTextColor(color)
            }

            ContextCompat.getDrawable(
                context,
                resources.getImagePlaceholderBackgroundDrawableRes(),
            ).also { drawable ->
                ivProductPlaceholderBackground.background = drawable
            }

            ContextCompat.getColor(context, resources.getImagePlaceholderTextColor()).also {
                tvPlaceholderText.setTextColor(it)
            }
        }

        private fun loadImage(
            binding: FwShoppingProductCardItemBinding,
            item: ProductCardItemDefault,
        ) = with(binding) {
            // A null URL skips loading and shows the placeholder. Otherwise the load callbacks
            // hide the placeholder on success and show it on failure.
            item.productImageUrl?.let { url ->
                val config = ImageLoaderConfig
                    .Builder()
                    .onLoadCompleted {
                        ivProductPlaceholderContainer.isVisible = false
                    }
                    .onLoadFailed {
                        ivProductPlaceholderContainer.isVisible = true
                    }
                    .build()
                imageLoader.load(url, this@ProductCardDefaultViewHolder.binding.ivProductImage, config)
            } ?: run { ivProductPlaceholderContainer.isVisible = true }
        }

        /**
         * Rounds the card by clipping the root to a rounded-rect outline. Width and height are
         * read when the outline is computed, so a 300 by 400 root with radius 16f clips to that
         * size and follows later size changes.
         */
        private fun setCornerRadius(binding: FwShoppingProductCardItemBinding, cornerRadius: Float) = with(binding) {
            root.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null) {
                        outline?.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                    }
                }
            }
            root.clipToOutline = true
        }

        override fun bind(
            item: ProductCardItem,
            position: Int,
        ) {
            val item = item as ProductCardItemDefault
            with(binding) {
                setTheme(binding, item.themedResources)
                setCornerRadius(binding, item.cornerRadius)

                loadImage(binding, item)

                tvProductTitle.text = item.productName
                tvPrice.text = item.priceLabel
                // The original price follows the same flag as the price; its text and
                // strike-through are still set below while hidden.
                tvPrice.isVisible = item.isPriceVisible
                tvOriginalPrice.isVisible = item.isPriceVisible
                tvOriginalPrice.setOriginalPrice(item)

                // Captures the position passed to bind. The custom holder, by contrast, reads
                // bindingAdapterPosition at click time.
                root.setOnClickListener { item.onItemClick(position) }
                // Reads as name then price label, so "Mug" with "$12" gives "Mug $12".
                root.contentDescription = "${item.productName} ${item.priceLabel}"

                tvCtaLabel.text = item.ctaLabel
                ctaLabelContainer.contentDescription = item.ctaLabel
                // isGone removes the CTA from layout, taking no space, when isCtaVisible is false.
                ctaLabelContainer.isGone = item.isCtaVisible.not()

                // Passes layoutPosition, the holder's position in the current layout, as the index
                // reported on accessibility focus.
                setupAccessibility(binding, layoutPosition)
            }
        }
    }

    companion object {
        /**
         * Identity is productId. Content equality holds only for two items of the same subtype, so
         * a subtype change under one productId is reported as a change and rebound.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<ProductCardItem>() {
            override fun areContentsTheSame(
                oldItem: ProductCardItem,
                newItem: ProductCardItem,
            ): Boolean {
                return when {
                    // Relies on the subtype's own equals to decide whether the card must be
                    // rebound.
                    newItem is ProductCardItemDefault && oldItem is ProductCardItemDefault -> newItem == oldItem
                    newItem is ProductCardItemCustom && oldItem is ProductCardItemCustom -> newItem == oldItem
                    else -> false
                }
            }

            override fun areItemsTheSame(
                oldItem: ProductCardItem,
                newItem: ProductCardItem,
            ): Boolean {
                return oldItem.productId == newItem.productId
            }
        }
    }
}
