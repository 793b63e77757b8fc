/*
 * Shows a badge inside this frame layout. Only the Live type makes the live indicator visible, so
 * Replay and None both hide it.
 */
package com.zendevia.player.common.widget.livebadge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible

import com.zendevia.player.common.databinding.FwPlayerCommonViewLiveBadgeBinding

internal class LiveBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated views to this layout when it is
     * constructed.
     */
    private val binding = FwPlayerCommonViewLiveBadgeBinding.inflate(LayoutInflater.from(context), this)

    fun setBadgeType(type: BadgeType) {
        binding.fwPlayerCommonLive.isVisible = type == BadgeType.Live
    }

    internal enum class BadgeType {
        Live,
        Replay,
        None
    }
}
