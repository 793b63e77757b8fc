/*
 * Base holder for product detail rows, rooted at a ConstraintLayout; each subclass binds its own
 * item type.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

internal abstract class ProductDetailsViewHolder(view: ConstraintLayout) :
    RecyclerView.ViewHolder(view) {

    abstract fun bind(item: ProductDetailsItem)
}
