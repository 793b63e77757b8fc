/*
 * Abstract FrameLayout base for product cards: subclasses implement bind to draw a
 * ProductCardDetails alongside its VideoInfo; @JvmOverloads adds the view constructors.
 */
package com.zendevia.shopping.view.productcards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zendevia.analyticsevents.VideoInfo

abstract class FwProductCardView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    abstract fun bind(details: ProductCardDetails, videoInfo: VideoInfo)
}
