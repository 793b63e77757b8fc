/*
 * Shows live caption text: the view inflates its layout into itself and, once init registers it
 * with a PlayerSubtitleObservable, writes each new cue into the liveCaption view.
 */
package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.player.common.databinding.FwPlayerCommonViewSubtitleBinding
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.player.observable.PlayerSubtitleObservable

internal class SubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), SubtitleListener {

    /**
     * Passing true attaches the inflated layout as a child of this FrameLayout.
     */
    private val binding = FwPlayerCommonViewSubtitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun init(subtitleObservable: PlayerSubtitleObservable) {
        subtitleObservable.addOnSubtitleChangedListener(this)
    }

    /**
     * Each cue replaces the shown text; the text stays until the next cue arrives.
     */
    override fun onSubtitleChanged(cueText: String) {
        binding.liveCaption.setText(cueText)
    }
}
