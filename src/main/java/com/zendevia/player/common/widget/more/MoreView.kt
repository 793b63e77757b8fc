package com.zendevia.player.common.widget.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.databinding.FwPlayerCommonViewMoreBinding

/**
 * The player's "more" button in the title bar: the more icon, with the feed element's logo in a
 * round badge when the element has one; the button can be shown faded.
 */
class MoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    private val binding = FwPlayerCommonViewMoreBinding.inflate(LayoutInflater.from(context), this, true)

    override val view: View = this
    override val scope: DiScope = moreViewScope

    private val imageLoader: ImageLoader by lazyInject()

    init {
        bindDiToViewLifecycle()
    }

    fun init(logo: String?, shouldMoreButtonBeFaded: Boolean = false) {
        binding.liveLogoBadge.isVisible = logo != null
        binding.liveLogoBadge.bind(imageLoader, logo)
        binding.imgMore.alpha = if (shouldMoreButtonBeFaded) FADED_ALPHA else 1f
    }

    private companion object {
        const val FADED_ALPHA = 0.5f
    }
}
